/*
 * Views a look-at packet's source anchor, target position, entity-target flag, target entity id
 * and nullable target anchor. targetPosition sets a plain position; targetEntity sets an entity id
 * and anchor together with fallback coordinates.
 */
package beer.devs.nativepackets.api;

import org.jetbrains.annotations.Nullable;

public interface PlayerLookAtPacketView extends PacketView {
  EntityAnchor sourceAnchor();

  double targetX();

  double targetY();

  double targetZ();

  boolean targetsEntity();

  int targetEntityId();

  @Nullable
  EntityAnchor targetAnchor();

  void sourceAnchor(EntityAnchor value);

  void targetPosition(double x, double y, double z);

  void targetEntity(int entityId, EntityAnchor anchor, double fallbackX, double fallbackY, double fallbackZ);
}
