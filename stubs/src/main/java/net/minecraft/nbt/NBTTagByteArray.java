// Stand-in for Minecraft's byte-array tag.
package net.minecraft.nbt;

public final class NBTTagByteArray extends NBTArray {
    private final byte[] value;

    /** Holds the array itself, like the server's tag; copies clone it. */
    public NBTTagByteArray(byte[] value) {
        super(value, (byte) 7, "[B;", "b");
        this.value = value;
    }

    public byte[] value() {
        return this.value;
    }

    @Override
    public NBTBase d() {
        return new NBTTagByteArray(this.value.clone());
    }
}
