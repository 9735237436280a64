/*
 * Ordinals give the mask bit positions used by PlayerPositionChange, so reordering constants
 * changes encoded masks.
 */
package beer.devs.nativepackets.api;

public enum PlayerPositionRelative {
  X,
  Y,
  Z,
  YAW,
  PITCH,
  DELTA_X,
  DELTA_Y,
  DELTA_Z,
  ROTATE_DELTA
}
