/*
 * Read-only view of a player look packet's yaw, pitch and on-ground flag.
 */
package beer.devs.nativepackets.api;

public interface PlayerLookPacketView extends PacketView {
  float yaw();

  float pitch();

  boolean onGround();
}
