package beer.devs.nativepackets.api;

/**
 * Minecraft's entity poses. Declaration order is the vanilla order, because ordinal() is the id
 * written on the wire.
 */
public enum MetadataPose {
    STANDING,
    FALL_FLYING,
    SLEEPING,
    SWIMMING,
    SPIN_ATTACK,
    CROUCHING,
    LONG_JUMPING,
    DYING,
    CROAKING,
    USING_TONGUE,
    SITTING,
    ROARING,
    SNIFFING,
    EMERGING,
    DIGGING,
    SLIDING,
    SHOOTING,
    INHALING
}
