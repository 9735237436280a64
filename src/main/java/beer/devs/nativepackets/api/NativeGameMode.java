/*
 * Four game mode constants; ordinals run from 0 for SURVIVAL to 3 for SPECTATOR.
 */
package beer.devs.nativepackets.api;

public enum NativeGameMode {
    SURVIVAL,
    CREATIVE,
    ADVENTURE,
    SPECTATOR
}
