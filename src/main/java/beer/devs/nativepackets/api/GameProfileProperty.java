/*
 * Immutable name, value and optional signature of a game profile property.
 */
package beer.devs.nativepackets.api;

import java.util.Objects;

import org.jetbrains.annotations.Nullable;

public record GameProfileProperty(
    String name,
    String value,
    @Nullable String signature
) {

    /**
     * name and value must be non-null, and each check throws NullPointerException carrying the
     * field's name; signature may be null.
     */
    public GameProfileProperty {
        Objects.requireNonNull(name, "name");
        Objects.requireNonNull(value, "value");
    }

    public @Nullable String signature() {
        return signature;
    }
}
