// Stand-in for Minecraft's number tags (byte, short, int, long, float, double): one immutable
// class keyed by type id.
package net.minecraft.nbt;

/**
 * One class serves all six number types, so c() gives a byte and a double tag the same token,
 * while the server gives each number type its own.
 */
public final class NBTNumber implements NBTBase {
    private final byte id;
    private final Number value;

    private NBTNumber(byte id, Number value) {
        this.id = id;
        this.value = value;
    }

    /** The tag type follows the boxed type: Byte is id 1 through Double id 6. */
    public static NBTNumber of(Number value) {
        if (value instanceof Byte) return new NBTNumber((byte) 1, value);
        if (value instanceof Short) return new NBTNumber((byte) 2, value);
        if (value instanceof Integer) return new NBTNumber((byte) 3, value);
        if (value instanceof Long) return new NBTNumber((byte) 4, value);
        if (value instanceof Float) return new NBTNumber((byte) 5, value);
        if (value instanceof Double) return new NBTNumber((byte) 6, value);
        throw new IllegalArgumentException("Not an NBT number: " + value.getClass().getName());
    }

    public Number value() {
        return this.value;
    }

    @Override
    public NBTBase d() {
        return this;
    }

    @Override
    public byte b() {
        return this.id;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof NBTNumber number && number.id == this.id && number.value.equals(this.value);
    }

    @Override
    public int hashCode() {
        return this.value.hashCode();
    }

    @Override
    public String toString() {
        return this.value + switch (this.id) {
            case 1 -> "b";
            case 2 -> "s";
            case 4 -> "L";
            case 5 -> "f";
            case 6 -> "d";
            default -> "";
        };
    }
}
