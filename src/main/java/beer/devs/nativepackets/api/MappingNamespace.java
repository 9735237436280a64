package beer.devs.nativepackets.api;

/**
 * The naming namespace of native classes and members.
 */
public enum MappingNamespace {
    /**
     * SPIGOT and MOJANG are the only namespaces this enum offers.
     */
    SPIGOT,
    MOJANG
}
