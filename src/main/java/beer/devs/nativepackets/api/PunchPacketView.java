/*
 * Marker view for a punch packet; it adds no members to PacketView.
 */
package beer.devs.nativepackets.api;

public interface PunchPacketView extends PacketView {}
