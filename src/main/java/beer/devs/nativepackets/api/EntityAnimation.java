package beer.devs.nativepackets.api;

/**
 * Entity animations a client can be told to play. The wire ids have a gap (id 1 is no longer
 * used), so ordinal() is not the id; adapters map each constant explicitly.
 */
public enum EntityAnimation {
    SWING_MAIN_HAND,
    WAKE_UP,
    SWING_OFF_HAND,
    CRITICAL_HIT,
    MAGIC_CRITICAL_HIT
}
