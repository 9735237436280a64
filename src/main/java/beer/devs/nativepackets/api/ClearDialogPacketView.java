/*
 * Marker view with no members, so the type alone is the signal.
 */
package beer.devs.nativepackets.api;

public interface ClearDialogPacketView extends PacketView {
}
