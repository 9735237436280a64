// Stand-in for Minecraft's long-array tag.
package net.minecraft.nbt;

import java.util.Arrays;

public final class NBTTagLongArray implements NBTBase {
    private final long[] value;

    /** Holds the array itself, like the server's tag; copies clone it. */
    public NBTTagLongArray(long[] value) {
        this.value = value;
    }

    public long[] value() {
        return this.value;
    }

    @Override
    public NBTBase d() {
        return new NBTTagLongArray(this.value.clone());
    }

    @Override
    public byte b() {
        return 12;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof NBTTagLongArray array && Arrays.equals(array.value, this.value);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(this.value);
    }

    @Override
    public String toString() {
        final StringBuilder out = new StringBuilder("[L;");
        for (int i = 0; i < this.value.length; i++) out.append(i == 0 ? "" : ",").append(this.value[i]).append("L");
        return out.append(']').toString();
    }
}
