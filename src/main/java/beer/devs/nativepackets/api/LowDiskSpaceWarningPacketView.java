/*
 * Marker packet view that adds no members to PacketView.
 */
package beer.devs.nativepackets.api;

public interface LowDiskSpaceWarningPacketView extends PacketView {
}
