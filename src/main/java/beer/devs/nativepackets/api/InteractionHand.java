/*
 * Names the two hands, main and off.
 */
package beer.devs.nativepackets.api;

public enum InteractionHand {
    MAIN_HAND,
    OFF_HAND
}
