// Compile-only stand-in (signatures only; never packed or run) for Minecraft's compound tag before 1.21.5 (Spigot names).
package net.minecraft.nbt;

import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * Minecraft's compound tag also reports its entry count, which no method declared here does.
 */
public class NBTTagCompound implements NBTBase {
    public native NBTBase d();
    public native byte b();
    public native NBTBase a(String key, NBTBase tag);
    public native void a(String key, byte value);
    public native void a(String key, short value);
    public native void a(String key, int value);
    public native void a(String key, long value);
    public native void a(String key, float value);
    public native void a(String key, double value);
    public native void a(String key, String value);
    public native void a(String key, byte[] value);
    public native void a(String key, int[] value);
    public native void a(String key, long[] value);
    public native void a(String key, boolean value);
    public native void a(String key, UUID value);
    public native void b(String key, List<Integer> value);
    public native void c(String key, List<Long> value);
    public native NBTTagCompound a(NBTTagCompound other);
    public native UUID a(String key);
    public native boolean b(String key);
    public native boolean b(String key, int type);
    public native NBTBase c(String key);
    public native NBTTagList c(String key, int type);
    public native boolean e(String key);
    public native byte f(String key);
    public native short g(String key);
    public native int h(String key);
    public native long i(String key);
    public native float j(String key);
    public native double k(String key);
    public native String l(String key);
    public native byte[] m(String key);
    public native int[] n(String key);
    public native long[] o(String key);
    public native NBTTagCompound p(String key);
    public native boolean q(String key);
    public native void r(String key);
    public native Set<String> e();
    public native boolean g();
    public native NBTTagCompound h();
}
