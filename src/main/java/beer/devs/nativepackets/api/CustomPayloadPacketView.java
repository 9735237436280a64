/*
 * Read-only view exposing the payload of a custom payload packet.
 */
package beer.devs.nativepackets.api;

public interface CustomPayloadPacketView extends PacketView {
    NativeValue payload();
}
