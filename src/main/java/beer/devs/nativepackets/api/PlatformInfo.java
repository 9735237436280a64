package beer.devs.nativepackets.api;

/**
 * Pairs a platform kind with its Minecraft version.
 */
public record PlatformInfo(PlatformKind kind, MinecraftVersion minecraftVersion) {
}
