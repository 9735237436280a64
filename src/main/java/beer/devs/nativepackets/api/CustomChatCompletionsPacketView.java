/*
 * View of custom chat completions: entries are read by index but replaced as one whole list.
 */
package beer.devs.nativepackets.api;

import java.util.List;

public interface CustomChatCompletionsPacketView extends PacketView {
    ChatCompletionAction action();
    int entryCount();
    String entry(int index);

    void action(ChatCompletionAction action);
    void entries(List<String> entries);
}
