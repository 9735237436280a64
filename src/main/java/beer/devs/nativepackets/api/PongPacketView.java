/*
 * Read-only view of a pong packet carrying a single integer id.
 */
package beer.devs.nativepackets.api;

public interface PongPacketView extends PacketView {
  int id();
}
