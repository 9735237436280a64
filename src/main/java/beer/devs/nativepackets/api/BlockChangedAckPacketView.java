/*
 * Packet view holding one int sequence value, readable and replaceable.
 */
package beer.devs.nativepackets.api;

public interface BlockChangedAckPacketView extends PacketView {
    int sequence();

    void sequence(int sequence);
}
