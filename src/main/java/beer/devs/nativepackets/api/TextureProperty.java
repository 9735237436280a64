package beer.devs.nativepackets.api;

import org.jetbrains.annotations.Nullable;

/** A texture property with an optional signature. */
public record TextureProperty(String name, String value, @Nullable String signature) {
    /**
     * The accessor carries the Nullable marker, so callers must handle a missing signature.
     */
    @Nullable
    public String signature() {
        return signature;
    }
}
