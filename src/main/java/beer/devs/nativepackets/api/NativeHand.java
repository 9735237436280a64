/*
 * Two hand constants: MAIN_HAND is ordinal 0 and OFF_HAND is ordinal 1.
 */
package beer.devs.nativepackets.api;

public enum NativeHand {
    MAIN_HAND,
    OFF_HAND
}
