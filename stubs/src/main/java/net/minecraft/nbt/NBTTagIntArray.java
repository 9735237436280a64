// Stand-in for Minecraft's int-array tag.
package net.minecraft.nbt;

public final class NBTTagIntArray extends NBTArray {
    /** Type token of int-array tags (compared with c()). */
    public static final Object a = NBTTagIntArray.class;

    private final int[] value;

    /** Holds the array itself, like the server's tag; copies clone it. */
    public NBTTagIntArray(int[] value) {
        super(value, (byte) 11, "[I;", "");
        this.value = value;
    }

    public int[] value() {
        return this.value;
    }

    @Override
    public NBTBase d() {
        return new NBTTagIntArray(this.value.clone());
    }
}
