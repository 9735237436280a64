// Stand-in for what Minecraft's byte-, int- and long-array tags share: equality, hash and SNBT over
// the primitive array the tag holds.
package net.minecraft.nbt;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.Objects;
import java.util.StringJoiner;

abstract class NBTArray implements NBTBase {
    private final Object array;
    private final byte id;
    private final String prefix;
    private final String suffix;

    /** prefix and suffix spell the SNBT: "[I;" and "" give [I;1,2]. */
    NBTArray(Object array, byte id, String prefix, String suffix) {
        this.array = array;
        this.id = id;
        this.prefix = prefix;
        this.suffix = suffix;
    }

    @Override
    public byte b() {
        return this.id;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof NBTArray tag && tag.id == this.id && Objects.deepEquals(tag.array, this.array);
    }

    @Override
    public int hashCode() {
        return Arrays.deepHashCode(new Object[]{this.array});
    }

    @Override
    public String toString() {
        final StringJoiner out = new StringJoiner(",", this.prefix, "]");
        for (int i = 0; i < Array.getLength(this.array); i++) out.add(Array.get(this.array, i) + this.suffix);
        return out.toString();
    }
}
