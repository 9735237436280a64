/*
 * Metadata entry at an integer index that exposes its raw serializer and value handles; withValue
 * returns an entry that carries a replacement value.
 */
package beer.devs.nativepackets.api;

import org.jetbrains.annotations.NotNull;

public interface NativeMetadataEntry extends NativeValue {

    int index();

    @NotNull
    Object serializerNativeHandle();

    @NotNull
    Object valueNativeHandle();

    @NotNull
    NativeMetadataEntry withValue(@NotNull Object value);
}
