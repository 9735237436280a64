// Stand-in for Minecraft's string tag.
package net.minecraft.nbt;

public final class NBTTagString implements NBTBase {
    private final String value;

    public NBTTagString(String value) {
        this.value = value;
    }

    public String value() {
        return this.value;
    }

    @Override
    public NBTBase d() {
        return this;
    }

    @Override
    public byte b() {
        return 8;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof NBTTagString string && string.value.equals(this.value);
    }

    @Override
    public int hashCode() {
        return this.value.hashCode();
    }

    /** Double-quoted SNBT, with backslash and quote escaped. */
    @Override
    public String toString() {
        return quote(this.value);
    }

    static String quote(String text) {
        // This always uses double quotes; the server may pick single quotes when the text holds
        // quotes.
        return '"' + text.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }
}
