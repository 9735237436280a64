/*
 * Sound categories passed with a sound to soundAt, entitySound and stopSound.
 */
package beer.devs.nativepackets.api;

public enum NativeSoundSource {
    MASTER,
    MUSIC,
    RECORDS,
    WEATHER,
    BLOCKS,
    HOSTILE,
    NEUTRAL,
    PLAYERS,
    AMBIENT,
    VOICE,
    UI
}
