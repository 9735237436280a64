package beer.devs.nativepackets.core.platform;

import beer.devs.nativepackets.api.MappingNamespace;
import beer.devs.nativepackets.api.MinecraftVersion;
import beer.devs.nativepackets.api.PlatformCapabilities;
import beer.devs.nativepackets.api.PlatformDescriptor;
import beer.devs.nativepackets.api.PlatformInfo;
import beer.devs.nativepackets.api.PlatformKind;
import beer.devs.nativepackets.api.ProtocolVersion;

/**
 * Describes the running server from its Minecraft release, its brand and version, the Java
 * version and the classes its class loader holds. Nothing here touches the Bukkit API.
 */
public final class PlatformDetector {
    private static final String FOLIA_SERVER = "io.papermc.paper.threadedregions.RegionizedServer";
    private static final String SCHEDULER_PACKAGE = "io.papermc.paper.threadedregions.scheduler.";

    private PlatformDetector() { }

    /**
     * Throws UnsupportedRuntimeException, through MinecraftVersionDetector, for a Minecraft release
     * it does not know; the plug-in turns that into a clean shutdown.
     */
    public static PlatformDescriptor detect(
            final String minecraftVersion,
            final String serverName,
            final String serverVersion,
            final int javaFeature,
            final ClassLoader serverLoader) {
        final MinecraftVersion version = MinecraftVersionDetector.detect(minecraftVersion);
        final PlatformKind kind = kind(serverName, serverLoader);
        // Paper and Folia run Mojang-mapped from 1.20.5 on; older Paper and every Spigot keep
        // Spigot's names, which is why AdapterIndex sends legacy Paper to the Spigot adapters.
        final MappingNamespace mappings = kind != PlatformKind.SPIGOT
                && version.protocol().isAtLeast(ProtocolVersion.MINECRAFT_1_20_5)
                ? MappingNamespace.MOJANG
                : MappingNamespace.SPIGOT;
        // The scheduler flags are only set where the platform also hands the schedulers out;
        // Spigot's Server has no accessor for them even if a class of that name is around.
        final boolean paper = kind != PlatformKind.SPIGOT;
        final PlatformCapabilities capabilities = new PlatformCapabilities(
                paper,
                kind == PlatformKind.FOLIA,
                paper && present(serverLoader, SCHEDULER_PACKAGE + "RegionScheduler"),
                paper && present(serverLoader, SCHEDULER_PACKAGE + "EntityScheduler"),
                paper && present(serverLoader, SCHEDULER_PACKAGE + "GlobalRegionScheduler"),
                paper && present(serverLoader, SCHEDULER_PACKAGE + "AsyncScheduler"));
        return new PlatformDescriptor(
                new PlatformInfo(kind, version),
                capabilities,
                mappings,
                javaFeature,
                serverName,
                serverVersion);
    }

    /**
     * The three brands name their platform. Forks report brands of their own, so for any other
     * brand the classes decide: Folia's regionized server, then Paper's scheduler API, which
     * Spigot does not have.
     */
    private static PlatformKind kind(final String serverName, final ClassLoader serverLoader) {
        if ("Folia".equalsIgnoreCase(serverName)) return PlatformKind.FOLIA;
        if ("Paper".equalsIgnoreCase(serverName)) return PlatformKind.PAPER;
        if ("CraftBukkit".equalsIgnoreCase(serverName) || "Spigot".equalsIgnoreCase(serverName)) {
            return PlatformKind.SPIGOT;
        }
        if (present(serverLoader, FOLIA_SERVER)) return PlatformKind.FOLIA;
        if (present(serverLoader, SCHEDULER_PACKAGE + "GlobalRegionScheduler")) return PlatformKind.PAPER;
        return PlatformKind.SPIGOT;
    }

    /**
     * Looks the class up without initializing it, so nothing of the server runs here.
     */
    private static boolean present(final ClassLoader loader, final String className) {
        try {
            Class.forName(className, false, loader);
            return true;
        } catch (final ClassNotFoundException | LinkageError absent) {
            return false;
        }
    }
}
