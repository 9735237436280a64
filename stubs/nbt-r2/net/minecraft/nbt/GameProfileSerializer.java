// Compile-only stand-in (signatures only; never packed or run) for Minecraft's NBT helper (Spigot name GameProfileSerializer).
package net.minecraft.nbt;

import java.util.UUID;

public class GameProfileSerializer {
    public static native UUID a(NBTBase tag);
}
