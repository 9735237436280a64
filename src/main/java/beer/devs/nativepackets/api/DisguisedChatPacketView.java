/*
 * View of disguised chat in which the message is writable and the chat type is read-only.
 */
package beer.devs.nativepackets.api;

public interface DisguisedChatPacketView extends PacketView {
    NativeText message();
    NativeValue chatType();
    void message(NativeText message);
}
