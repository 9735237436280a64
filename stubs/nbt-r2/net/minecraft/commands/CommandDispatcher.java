// Compile-only stand-in (signatures only; never packed or run) for Minecraft's Commands class (Spigot name CommandDispatcher).
package net.minecraft.commands;

import net.minecraft.core.IRegistryCustom;

public class CommandDispatcher {
    public static native Object a(IRegistryCustom registries);
}
