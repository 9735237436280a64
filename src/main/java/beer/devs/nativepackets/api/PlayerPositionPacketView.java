/*
 * Reads and writes every field of a player position packet: teleport id, position, delta, yaw,
 * pitch and the relative-flags mask, matching the components of PlayerPositionChange.
 */
package beer.devs.nativepackets.api;

public interface PlayerPositionPacketView extends PacketView {
  int teleportId();

  double x();

  double y();

  double z();

  double deltaX();

  double deltaY();

  double deltaZ();

  float yaw();

  float pitch();

  int relativeMask();

  void teleportId(int value);

  void x(double value);

  void y(double value);

  void z(double value);

  void deltaX(double value);

  void deltaY(double value);

  void deltaZ(double value);

  void yaw(float value);

  void pitch(float value);

  void relativeMask(int value);
}
