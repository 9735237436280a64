// Compile-only stand-in (signatures only; never packed or run) for Minecraft 1.21.4's list tag.
package net.minecraft.nbt;

public class NBTTagList {
}
