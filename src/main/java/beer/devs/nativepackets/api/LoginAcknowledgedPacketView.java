/*
 * Marker view that adds no accessors beyond PacketView.
 */
package beer.devs.nativepackets.api;

public interface LoginAcknowledgedPacketView extends PacketView {
}
