/*
 * Reads and replaces the disconnect reason as NativeText.
 */
package beer.devs.nativepackets.api;

public interface LoginDisconnectPacketView extends PacketView {

    NativeText reason();

    void reason(NativeText reason);
}
