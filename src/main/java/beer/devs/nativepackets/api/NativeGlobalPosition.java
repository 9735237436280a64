/*
 * Integer x, y, z position tagged with a dimension key string; only the key needs a null check
 * because the coordinates are primitives.
 */
package beer.devs.nativepackets.api;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public record NativeGlobalPosition(
        @NotNull String dimensionKey,
        int x,
        int y,
        int z
) {

    public NativeGlobalPosition {
        dimensionKey = Objects.requireNonNull(dimensionKey, "dimensionKey");
    }
}
