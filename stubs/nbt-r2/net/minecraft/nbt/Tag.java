// Compile-only stand-in (signatures only; never packed or run) for Minecraft 26's tag.
package net.minecraft.nbt;

public interface Tag {
}
