// Compile-only stand-in (signatures only; never packed or run) for Minecraft's tag (Spigot name NBTBase).
package net.minecraft.nbt;

public interface NBTBase {
}
