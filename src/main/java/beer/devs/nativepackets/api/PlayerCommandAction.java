/*
 * Enumerates the actions a PlayerCommandPacketView reports for an entity, such as sneaking,
 * sprinting or leaving a bed.
 */
package beer.devs.nativepackets.api;

public enum PlayerCommandAction {
  START_SNEAKING,
  STOP_SNEAKING,
  LEAVE_BED,
  START_SPRINTING,
  STOP_SPRINTING,
  START_RIDING_JUMP,
  STOP_RIDING_JUMP,
  OPEN_INVENTORY,
  START_FALL_FLYING
}
