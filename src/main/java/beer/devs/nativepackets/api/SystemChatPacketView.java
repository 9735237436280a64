/*
 * View of a system chat message and its overlay flag, both replaceable.
 */
package beer.devs.nativepackets.api;

public interface SystemChatPacketView extends PacketView {
    NativeText message();

    boolean overlay();

    void message(NativeText value);

    void overlay(boolean value);
}
