// Compile-only stand-in (signatures only; never packed or run) for Minecraft 1.19's item stack.
package net.minecraft.world.item;

import net.minecraft.nbt.NBTTagCompound;

public class ItemStack {
    public static native ItemStack a(NBTTagCompound tag);
    public native boolean t();
    public native NBTTagCompound u();
    public native NBTTagCompound v();
    public native void c(NBTTagCompound tag);
    public native NBTTagCompound b(NBTTagCompound tag);
}
