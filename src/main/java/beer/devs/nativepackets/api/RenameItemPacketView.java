/*
 * Reads and replaces the item name carried by a rename packet.
 */
package beer.devs.nativepackets.api;

public interface RenameItemPacketView extends PacketView {
  String name();

  void name(String value);
}
