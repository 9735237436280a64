package beer.devs.nativepackets.api;

/**
 * Boolean flags for the platform kind and for which of four scheduler kinds are available.
 */
public record PlatformCapabilities(
    boolean paper,
    boolean folia,
    boolean regionScheduler,
    boolean entityScheduler,
    boolean globalRegionScheduler,
    boolean asyncScheduler
) {
}
