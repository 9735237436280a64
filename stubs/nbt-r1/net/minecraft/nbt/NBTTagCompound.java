// Compile-only stand-in (signatures only; never packed or run) for Minecraft 1.19's compound tag.
package net.minecraft.nbt;

import java.util.Set;

public class NBTTagCompound {
    public native boolean e(String key);
    public native String l(String key);
    public native NBTTagCompound p(String key);
    public native NBTTagList c(String key, int type);
    public native Set<String> d();
    public native boolean f();
    public native NBTTagCompound g();
    public native NBTTagCompound a(NBTTagCompound other);
}
