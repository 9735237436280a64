// Stand-in for Minecraft's NBT tag type (Spigot name NBTBase), as the NBT library calls it.
package net.minecraft.nbt;

public interface NBTBase {

    /** A deep copy; immutable tags return themselves. */
    NBTBase d();

    /** The type id. */
    byte b();

    /** A type token, the same object for every tag of one type. */
    default Object c() {
        return this.getClass();
    }
}
