/*
 * Packet view of a bundle slot id and its selected item index, both settable.
 */
package beer.devs.nativepackets.api;

public interface SelectBundleItemPacketView extends PacketView {
    int slotId();
    void slotId(int value);
    int selectedItemIndex();
    void selectedItemIndex(int value);
}
