// Stand-in for Minecraft's NBT size accounter (Spigot name NBTReadLimiter): the bytes a read may
// allocate and how deep its tags may nest, counted as Minecraft counts them (a tag's own size, strings
// at two bytes a character); a() allows any read.
package net.minecraft.nbt;

import java.io.IOException;

public final class NBTReadLimiter {
    /** Bytes counted for a tag of each type id before its payload (end, byte, short, int, ...). */
    private static final int[] TAG_BYTES = {8, 9, 10, 12, 16, 12, 16, 24, 36, 37, 48, 24, 24};

    private final long quota;
    private final int maxDepth;
    private long used;

    public NBTReadLimiter(long quota, int maxDepth) {
        this.quota = quota;
        this.maxDepth = maxDepth;
    }

    public static NBTReadLimiter a() {
        return new NBTReadLimiter(Long.MAX_VALUE, Integer.MAX_VALUE);
    }

    /** Counts a tag; a list or compound at this depth nests one level deeper. */
    void account(byte id, int depth) throws IOException {
        if ((id == 9 || id == 10) && depth >= maxDepth) throw new IOException("Tried to read NBT tag with too high complexity, depth > " + maxDepth);
        bytes(id >= 0 && id < TAG_BYTES.length ? TAG_BYTES[id] : 0);
    }

    /** Counts an array's elements and returns its length. */
    int array(int length, int elementBytes) throws IOException {
        if (length < 0) throw new IOException("Negative NBT array length " + length);
        bytes((long) length * elementBytes);
        return length;
    }

    void bytes(long count) throws IOException {
        if (count > quota - used) {
            throw new IOException("Tried to read NBT tag that was too big; tried to allocate: " + used + " + " + count
                    + " bytes where max allowed: " + quota);
        }
        used += count;
    }
}
