/*
 * View of a disconnect packet whose reason text can be replaced.
 */
package beer.devs.nativepackets.api;

public interface DisconnectPacketView extends PacketView {
    NativeText reason();
    void reason(NativeText reason);
}
