/*
 * Reads and replaces a respawn packet's spawn info and its dataToKeep byte.
 */
package beer.devs.nativepackets.api;

public interface RespawnPacketView extends PacketView {
  NativeValue spawnInfo();

  byte dataToKeep();

  void spawnInfo(NativeValue value);

  void dataToKeep(byte value);
}
