// Compile-only stand-in (signatures only; never packed or run) for Minecraft 26's list tag.
package net.minecraft.nbt;

public class ListTag implements Tag {
}
