/*
 * Packet view holding one int slot, readable and replaceable.
 */
package beer.devs.nativepackets.api;

public interface CarriedItemPacketView extends PacketView {
    int slot();

    void slot(int slot);
}
