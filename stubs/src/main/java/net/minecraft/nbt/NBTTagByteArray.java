// Stand-in for Minecraft's byte-array tag.
package net.minecraft.nbt;

import java.util.Arrays;

public final class NBTTagByteArray implements NBTBase {
    private final byte[] value;

    /** Holds the array itself, like the server's tag; copies clone it. */
    public NBTTagByteArray(byte[] value) {
        this.value = value;
    }

    public byte[] value() {
        return this.value;
    }

    @Override
    public NBTBase d() {
        return new NBTTagByteArray(this.value.clone());
    }

    @Override
    public byte b() {
        return 7;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof NBTTagByteArray array && Arrays.equals(array.value, this.value);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(this.value);
    }

    @Override
    public String toString() {
        final StringBuilder out = new StringBuilder("[B;");
        for (int i = 0; i < this.value.length; i++) out.append(i == 0 ? "" : ",").append(this.value[i]).append("b");
        return out.append(']').toString();
    }
}
