// Compile-only stand-in (signatures only; never packed or run) for Minecraft 1.19's list tag.
package net.minecraft.nbt;

public class NBTTagList {
    public native int size();
    public native NBTTagCompound a(int index);
    public native String j(int index);
}
