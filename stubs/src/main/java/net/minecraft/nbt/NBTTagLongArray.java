// Stand-in for Minecraft's long-array tag.
package net.minecraft.nbt;

public final class NBTTagLongArray extends NBTArray {
    private final long[] value;

    /** Holds the array itself, like the server's tag; copies clone it. */
    public NBTTagLongArray(long[] value) {
        super(value, (byte) 12, "[L;", "L");
        this.value = value;
    }

    public long[] value() {
        return this.value;
    }

    @Override
    public NBTBase d() {
        return new NBTTagLongArray(this.value.clone());
    }
}
