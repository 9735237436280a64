/*
 * Read-only view of a player movement packet: position, rotation, ground flag and horizontal
 * collision, each optional part with its own flag.
 */
package beer.devs.nativepackets.api;

public interface PlayerMovementPacketView extends PacketView {
  /**
   * Reports true unless an implementation overrides it.
   */
  default boolean hasPosition() {
    return true;
  }

  double x();

  double y();

  double z();

  boolean hasRotation();

  float yaw();

  float pitch();

  boolean onGround();

  boolean hasHorizontalCollision();

  boolean horizontalCollision();
}
