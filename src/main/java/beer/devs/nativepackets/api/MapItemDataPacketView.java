/*
 * Map data packet view that can read and replace every field. Decorations are an opaque native
 * value, and the color patch is a NativeMapPatch that may be null.
 */
package beer.devs.nativepackets.api;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface MapItemDataPacketView extends PacketView {

    int mapId();

    byte scale();

    boolean locked();

    @NotNull
    NativeValue decorations();

    @Nullable
    NativeMapPatch colorPatch();

    void mapId(int mapId);

    void scale(byte scale);

    void locked(boolean locked);

    void decorations(@NotNull NativeValue decorations);

    void colorPatch(@Nullable NativeMapPatch colorPatch);
}
