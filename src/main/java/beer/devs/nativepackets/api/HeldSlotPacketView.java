/*
 * Reads and replaces a single held slot index.
 */
package beer.devs.nativepackets.api;

public interface HeldSlotPacketView extends PacketView {

    int slot();

    void slot(int slot);
}
