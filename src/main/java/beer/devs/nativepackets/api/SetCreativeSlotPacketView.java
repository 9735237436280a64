/*
 * Read-only view of a slot number and its raw item value.
 */
package beer.devs.nativepackets.api;

public interface SetCreativeSlotPacketView extends PacketView {
    int slot();
    NativeValue item();
}
