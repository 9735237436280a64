/*
 * Waypoint icon with an optional style key and an optional color. Either one may be null.
 */
package beer.devs.nativepackets.api;

import org.jetbrains.annotations.Nullable;

public record NativeWaypointIcon(@Nullable String styleKey,
                                            @Nullable Integer color) {
    /**
     * A null style key is allowed. An empty or whitespace-only key is rejected: for example, "  "
     * throws IllegalArgumentException.
     */
    public NativeWaypointIcon {
        if (styleKey != null && styleKey.isBlank()) {
            throw new IllegalArgumentException("Waypoint style key must not be blank");
        }
    }

    public @Nullable String styleKey() {
        return this.styleKey;
    }

    public @Nullable Integer color() {
        return this.color;
    }
}
