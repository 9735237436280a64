package beer.devs.nativepackets.api;

/**
 * Bundles platform info, capabilities, runtime mappings, the Java version and the Bukkit name and
 * version.
 */
public record PlatformDescriptor(
    PlatformInfo platform,
    PlatformCapabilities capabilities,
    MappingNamespace runtimeMappings,
    int javaVersion,
    String bukkitName,
    String bukkitVersion
) {
}
