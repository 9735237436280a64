/*
 * Reads and writes a player input packet's sideways and forward movement and its jumping and
 * dismounting flags.
 */
package beer.devs.nativepackets.api;

public interface PlayerInputPacketView extends PacketView {
  float sideways();

  void sideways(float value);

  float forward();

  void forward(float value);

  boolean jumping();

  void jumping(boolean value);

  boolean dismounting();

  void dismounting(boolean value);
}
