// Stand-in for Minecraft's net.minecraft.core.Registry: a closed set of values looked up by key.
package net.minecraft.core;

import java.util.function.Function;

public final class Registry<T> {
    private final Function<String, T> lookup;

    public Registry(Function<String, T> lookup) {
        this.lookup = lookup;
    }

    /** The value under a key such as "minecraft:pig", or null. */
    public T getValue(String key) {
        return lookup.apply(key);
    }
}
