// Stand-in for Minecraft's DataComponentType: a named item component with its NBT form.
package net.minecraft.core.component;

import java.util.function.Function;

import net.minecraft.nbt.NBTBase;

public final class DataComponentType<T> {
    private final String name;
    private final Function<T, NBTBase> encoder;
    private final Function<NBTBase, T> decoder;

    DataComponentType(String name, Function<T, NBTBase> encoder, Function<NBTBase, T> decoder) {
        this.name = name;
        this.encoder = encoder;
        this.decoder = decoder;
    }

    public NBTBase encode(T value) {
        return this.encoder.apply(value);
    }

    /** Null when the tag is not of this component's form. */
    public T decode(NBTBase tag) {
        return this.decoder.apply(tag);
    }

    @Override
    public String toString() {
        return this.name;
    }
}
