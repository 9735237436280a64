package beer.devs.nativepackets.api;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public record NativeMapPatch(
        int startX,
        int startY,
        int width,
        int height,
        byte @NotNull [] colors
) {

    public NativeMapPatch {
        // With startX 120, width 8 ends exactly at 128 and passes, but width 9 fails.
        Objects.requireNonNull(colors, "colors");

        // A patch must lie within the 128x128 map and hold one color per pixel
        if (startX < 0 || startY < 0 || width < 1 || height < 1 || startX + width > 128 || startY + height > 128 || colors.length != width * height) {
            throw new IllegalArgumentException("Invalid map patch bounds or color count");
        }
    }
}
