/*
 * Registry entry with a required id and optional NBT data. A null id fails at construction.
 */
package beer.devs.nativepackets.api;

import java.util.Objects;

import org.jetbrains.annotations.Nullable;

public record NativeRegistryEntry(String id, @Nullable NativeNbt data) {
    public NativeRegistryEntry {
        Objects.requireNonNull(id, "id");
    }
}
