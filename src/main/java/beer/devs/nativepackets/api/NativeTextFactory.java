/*
 * Builds NativeText values. Implementations must supply literal text. Every other kind of content,
 * styling and appending throws UnsupportedOperationException unless the implementation overrides
 * that method, so a factory can offer plain text alone.
 */
package beer.devs.nativepackets.api;

import org.jetbrains.annotations.Nullable;

public interface NativeTextFactory {
    NativeText literal(String text);

    default NativeText translatable(String key, @Nullable String fallback, Object... arguments) {
        throw unsupported();
    }

    default NativeText keybind(String keybind) {
        throw unsupported();
    }

    default NativeText score(String name, String objective) {
        throw unsupported();
    }

    default NativeText selector(String pattern, @Nullable NativeText separator) {
        throw unsupported();
    }

    default NativeText nbt(String path, boolean interpret, @Nullable NativeText separator,
                                 NativeText.NbtSource source, String sourceValue) {
        throw unsupported();
    }

    default NativeText style(NativeText text, NativeTextStyle style) {
        throw unsupported();
    }

    default NativeText append(NativeText parent, NativeText child) {
        throw unsupported();
    }

    /**
     * Every default method throws this same exception and message, so callers see one uniform
     * failure whichever structured operation a plain-text factory lacks.
     */
    private static UnsupportedOperationException unsupported() {
        return new UnsupportedOperationException("This native text factory does not support structured text");
    }
}
