/*
 * Record for a position change carrying a teleport id, position, delta, yaw, pitch and a
 * relative-flags bitmask whose bits follow PlayerPositionRelative ordinals.
 */
package beer.devs.nativepackets.api;

public record PlayerPositionChange(
    int teleportId,
    double x,
    double y,
    double z,
    double deltaX,
    double deltaY,
    double deltaZ,
    float yaw,
    float pitch,
    int relativeMask
) {
  public PlayerPositionChange {
    // Only the low nine bits, one per PlayerPositionRelative constant, may be set; a mask with bit
    // 0x200 or any higher bit set throws.
    if ((relativeMask & ~0x1ff) != 0) {
      throw new IllegalArgumentException("Unknown player-position relative flags");
    }
  }

  public static int relatives(PlayerPositionRelative... relatives) {
    if (relatives == null) {
      throw new NullPointerException("relatives");
    }
    int mask = 0;
    for (PlayerPositionRelative relative : relatives) {
      if (relative == null) {
        throw new NullPointerException("relative");
      }
      // Each constant sets the bit at its ordinal, e.g. X and YAW give 1 | 8 = 9; duplicates leave
      // the mask unchanged, and no arguments give 0.
      mask |= 1 << relative.ordinal();
    }
    return mask;
  }
}
