/*
 * Read-only view of a player action packet: an action, a block position and a sequence number.
 */
package beer.devs.nativepackets.api;

public interface PlayerActionPacketView extends PacketView {
  PlayerAction action();

  int blockX();

  int blockY();

  int blockZ();

  int sequence();
}
