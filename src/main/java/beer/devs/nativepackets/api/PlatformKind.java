package beer.devs.nativepackets.api;

/**
 * The three server platforms this API tells apart.
 */
public enum PlatformKind {
    SPIGOT,
    PAPER,
    FOLIA
}
