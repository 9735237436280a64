/*
 * Read-only view of a player command packet: entity id, action and an extra integer.
 */
package beer.devs.nativepackets.api;

public interface PlayerCommandPacketView extends PacketView {
  int entityId();

  PlayerCommandAction action();

  int data();
}
