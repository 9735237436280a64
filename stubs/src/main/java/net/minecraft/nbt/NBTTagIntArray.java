// Stand-in for Minecraft's int-array tag.
package net.minecraft.nbt;

import java.util.Arrays;

public final class NBTTagIntArray implements NBTBase {
    /** Type token of int-array tags (compared with c()). */
    public static final Object a = NBTTagIntArray.class;

    private final int[] value;

    /** Holds the array itself, like the server's tag; copies clone it. */
    public NBTTagIntArray(int[] value) {
        this.value = value;
    }

    public int[] value() {
        return this.value;
    }

    @Override
    public NBTBase d() {
        return new NBTTagIntArray(this.value.clone());
    }

    @Override
    public byte b() {
        return 11;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof NBTTagIntArray array && Arrays.equals(array.value, this.value);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(this.value);
    }

    @Override
    public String toString() {
        final StringBuilder out = new StringBuilder("[I;");
        for (int i = 0; i < this.value.length; i++) out.append(i == 0 ? "" : ",").append(this.value[i]).append("");
        return out.append(']').toString();
    }
}
