// Compile-only stand-in (signatures only; never packed or run) for Minecraft's tag before 1.21.5 (Spigot name NBTBase).
package net.minecraft.nbt;

public interface NBTBase {
    NBTBase d();
    byte b();
}
