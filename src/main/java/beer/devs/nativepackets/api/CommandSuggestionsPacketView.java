/*
 * Command-suggestion view holding a request id, start and length, with suggestions read by index
 * and replaced as one list.
 */
package beer.devs.nativepackets.api;

import java.util.List;

public interface CommandSuggestionsPacketView extends PacketView {
    int requestId();

    int start();

    int length();

    int suggestionCount();

    CommandSuggestion suggestion(int index);

    void requestId(int transactionId);

    void start(int start);

    void length(int length);

    void suggestions(List<CommandSuggestion> suggestions);
}
