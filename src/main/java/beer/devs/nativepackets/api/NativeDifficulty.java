/*
 * Four difficulty constants; ordinals run from 0 for PEACEFUL to 3 for HARD.
 */
package beer.devs.nativepackets.api;

public enum NativeDifficulty {
    PEACEFUL,
    EASY,
    NORMAL,
    HARD
}
