/*
 * Models protocol version numbers: each known number maps to one shared constant with a release
 * label, and versions compare by number alone. Releases that share a protocol number are aliases
 * of the same instance, so MINECRAFT_1_20 and MINECRAFT_1_20_1 are one object. of returns the
 * matching constant, a fresh unrecognized instance for other positive numbers, or UNKNOWN for zero
 * and negatives. Range checks treat non-positive numbers as unavailable, so UNKNOWN never
 * satisfies a bound.
 */
package beer.devs.nativepackets.api;

import java.util.Objects;

public final class ProtocolVersion {
  /**
   * Its number is -1, so isAtLeast, isAtMost and between return false whenever either side is
   * UNKNOWN.
   */
  public static final ProtocolVersion UNKNOWN = new ProtocolVersion(-1, "unknown", false);
  public static final ProtocolVersion MINECRAFT_1_19_4 = known(762, "1.19.4");
  public static final ProtocolVersion MINECRAFT_1_20 = known(763, "1.20/1.20.1");
  /**
   * Aliases reuse the constant for the shared protocol number, so is, equals and == all agree
   * between them.
   */
  public static final ProtocolVersion MINECRAFT_1_20_1 = MINECRAFT_1_20;
  public static final ProtocolVersion MINECRAFT_1_20_2 = known(764, "1.20.2");
  public static final ProtocolVersion MINECRAFT_1_20_3 = known(765, "1.20.3/1.20.4");
  public static final ProtocolVersion MINECRAFT_1_20_4 = MINECRAFT_1_20_3;
  public static final ProtocolVersion MINECRAFT_1_20_5 = known(766, "1.20.5/1.20.6");
  public static final ProtocolVersion MINECRAFT_1_20_6 = MINECRAFT_1_20_5;
  public static final ProtocolVersion MINECRAFT_1_21 = known(767, "1.21/1.21.1");
  public static final ProtocolVersion MINECRAFT_1_21_1 = MINECRAFT_1_21;
  public static final ProtocolVersion MINECRAFT_1_21_2 = known(768, "1.21.2/1.21.3");
  public static final ProtocolVersion MINECRAFT_1_21_3 = MINECRAFT_1_21_2;
  public static final ProtocolVersion MINECRAFT_1_21_4 = known(769, "1.21.4");
  public static final ProtocolVersion MINECRAFT_1_21_5 = known(770, "1.21.5");
  public static final ProtocolVersion MINECRAFT_1_21_6 = known(771, "1.21.6");
  public static final ProtocolVersion MINECRAFT_1_21_7 = known(772, "1.21.7/1.21.8");
  public static final ProtocolVersion MINECRAFT_1_21_8 = MINECRAFT_1_21_7;
  public static final ProtocolVersion MINECRAFT_1_21_9 = known(773, "1.21.9/1.21.10");
  public static final ProtocolVersion MINECRAFT_1_21_10 = MINECRAFT_1_21_9;
  public static final ProtocolVersion MINECRAFT_1_21_11 = known(774, "1.21.11");
  public static final ProtocolVersion MINECRAFT_26_1 = known(775, "26.1/26.1.1/26.1.2");
  public static final ProtocolVersion MINECRAFT_26_1_1 = MINECRAFT_26_1;
  public static final ProtocolVersion MINECRAFT_26_1_2 = MINECRAFT_26_1;
  public static final ProtocolVersion MINECRAFT_26_2 = known(776, "26.2");
  public static final ProtocolVersion MINECRAFT_26_3 = known(777, "26.3");

  /**
   * Positive values mean available; equality and hashing use only this field.
   */
  private final int number;
  /**
   * Label printed by toString; it takes no part in equality.
   */
  private final String releases;
  /**
   * True only for instances built through known.
   */
  private final boolean known;

  private ProtocolVersion(int number, String releases, boolean known) {
    this.number = number;
    this.releases = releases;
    this.known = known;
  }

  private static ProtocolVersion known(int number, String releases) {
    return new ProtocolVersion(number, releases, true);
  }

  /**
   * Returns the shared constant for each listed number, e.g. of(765) is the same instance as
   * MINECRAFT_1_20_3. For a number such as 800 it builds a new unrecognized instance on each call,
   * so compare with equals or is rather than ==; 0 and negatives all map to UNKNOWN, whose number
   * stays -1.
   */
  public static ProtocolVersion of(int number) {
    return switch (number) {
      case 762 -> MINECRAFT_1_19_4;
      case 763 -> MINECRAFT_1_20;
      case 764 -> MINECRAFT_1_20_2;
      case 765 -> MINECRAFT_1_20_4;
      case 766 -> MINECRAFT_1_20_6;
      case 767 -> MINECRAFT_1_21;
      case 768 -> MINECRAFT_1_21_3;
      case 769 -> MINECRAFT_1_21_4;
      case 770 -> MINECRAFT_1_21_5;
      case 771 -> MINECRAFT_1_21_6;
      case 772 -> MINECRAFT_1_21_8;
      case 773 -> MINECRAFT_1_21_10;
      case 774 -> MINECRAFT_1_21_11;
      case 775 -> MINECRAFT_26_1;
      case 776 -> MINECRAFT_26_2;
      case 777 -> MINECRAFT_26_3;
      default -> number > 0 ? new ProtocolVersion(number, "unrecognized", false) : UNKNOWN;
    };
  }

  public int number() {
    return number;
  }

  public boolean isKnown() {
    return known;
  }

  /**
   * Depends only on the number, so an unrecognized positive version is available but not known.
   */
  public boolean isAvailable() {
    return number > 0;
  }

  /**
   * Compares numbers only and throws NullPointerException on null; UNKNOWN.is(UNKNOWN) is true,
   * unlike the range checks.
   */
  public boolean is(ProtocolVersion other) {
    return number == Objects.requireNonNull(other, "other").number;
  }

  /**
   * False when either version is non-positive, so both of(-5).isAtLeast(MINECRAFT_1_20) and
   * MINECRAFT_1_20.isAtLeast(UNKNOWN) are false; a null bound throws only when this version is
   * available, since the first test short-circuits.
   */
  public boolean isAtLeast(ProtocolVersion lowerBound) {
    return number > 0
        && Objects.requireNonNull(lowerBound, "lowerBound").number > 0
        && number >= lowerBound.number;
  }

  /**
   * Mirrors isAtLeast; e.g. MINECRAFT_1_21_4 (769) is at most MINECRAFT_26_1 (775), but no version
   * is at most UNKNOWN.
   */
  public boolean isAtMost(ProtocolVersion upperBound) {
    return number > 0
        && Objects.requireNonNull(upperBound, "upperBound").number > 0
        && number <= upperBound.number;
  }

  /**
   * Inclusive at both ends; a lower bound above the upper bound gives false for every version.
   */
  public boolean between(ProtocolVersion lowerBound, ProtocolVersion upperBound) {
    return isAtLeast(lowerBound) && isAtMost(upperBound);
  }

  @Override
  public boolean equals(Object other) {
    // Two separately built unrecognized instances with number 800 are equal, consistent with
    // hashCode.
    return other instanceof ProtocolVersion value && number == value.number;
  }

  @Override
  public int hashCode() {
    return Integer.hashCode(number);
  }

  @Override
  public String toString() {
    // Prints the label and number, e.g. "1.20.3/1.20.4 (765)" or "unrecognized (800)".
    return releases + " (" + number + ")";
  }
}
