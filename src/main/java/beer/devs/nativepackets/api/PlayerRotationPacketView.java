/*
 * Reads and writes a rotation packet's yaw and pitch, each paired with a flag marking it relative.
 */
package beer.devs.nativepackets.api;

public interface PlayerRotationPacketView extends PacketView {
  float yaw();

  boolean relativeYaw();

  float pitch();

  boolean relativePitch();

  void yaw(float value);

  void relativeYaw(boolean value);

  void pitch(float value);

  void relativePitch(boolean value);
}
