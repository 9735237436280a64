/*
 * Read-only view exposing only the hand of a swing.
 */
package beer.devs.nativepackets.api;

public interface SwingPacketView extends PacketView {
    InteractionHand hand();
}
