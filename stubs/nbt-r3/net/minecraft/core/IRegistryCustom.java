// Compile-only stand-in (signatures only; never packed or run) for Minecraft's registry access (Spigot name IRegistryCustom).
package net.minecraft.core;

public interface IRegistryCustom {
}
