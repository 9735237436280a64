// Compile-only stand-in (signatures only; never packed or run) for Minecraft 26's compound tag.
package net.minecraft.nbt;

import java.util.Optional;
import java.util.Set;

/**
 * Mojang's CompoundTag also has put(String, Tag), getList and size(), none of which this stub
 * declares.
 */
public class CompoundTag implements Tag {
    public native void putByte(String key, byte value);
    public native void putShort(String key, short value);
    public native void putInt(String key, int value);
    public native void putLong(String key, long value);
    public native void putFloat(String key, float value);
    public native void putDouble(String key, double value);
    public native void putString(String key, String value);
    public native void putByteArray(String key, byte[] value);
    public native void putIntArray(String key, int[] value);
    public native void putLongArray(String key, long[] value);
    public native void putBoolean(String key, boolean value);
    public native boolean contains(String key);
    public native Optional<Byte> getByte(String key);
    public native Optional<Short> getShort(String key);
    public native Optional<Integer> getInt(String key);
    public native Optional<Long> getLong(String key);
    public native Optional<Float> getFloat(String key);
    public native Optional<Double> getDouble(String key);
    public native Optional<String> getString(String key);
    public native Optional<byte[]> getByteArray(String key);
    public native Optional<int[]> getIntArray(String key);
    public native Optional<long[]> getLongArray(String key);
    public native Optional<CompoundTag> getCompound(String key);
    public native Set<String> keySet();
    public native boolean isEmpty();
    public native void remove(String key);
    public native CompoundTag merge(CompoundTag other);
}
