/*
 * Reads and replaces the slot number and item of a player inventory packet.
 */
package beer.devs.nativepackets.api;

public interface PlayerInventoryPacketView extends PacketView {
  int slot();

  NativeItem item();

  void slot(int value);

  void item(NativeItem value);
}
