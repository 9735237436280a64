// Compile-only stand-in (signatures only; never packed or run) for Minecraft's server class, for its registry access.
package net.minecraft.server;

import net.minecraft.core.IRegistryCustom;

public class MinecraftServer {
    public static native MinecraftServer getServer();
    public native IRegistryCustom ba();
}
