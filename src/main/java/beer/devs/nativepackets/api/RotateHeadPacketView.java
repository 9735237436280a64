/*
 * Read-only view of an entity id and that entity's head yaw.
 */
package beer.devs.nativepackets.api;

public interface RotateHeadPacketView extends PacketView {
  int entityId();

  float headYaw();
}
