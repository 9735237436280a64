// Compile-only stand-in (signatures only; never packed or run) for Minecraft's list tag before 1.21.5 (Spigot names).
package net.minecraft.nbt;

public class NBTTagList implements NBTBase {
    public native NBTBase d();
    public native byte b();
    public native int size();
    public native NBTTagCompound a(int index);
    public native String j(int index);
}
