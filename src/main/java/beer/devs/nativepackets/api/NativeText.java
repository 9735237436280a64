/*
 * Wraps a platform text handle. kind defaults to UNKNOWN, and convert throws unless an
 * implementation supports traversal through a TextConverter.
 */
package beer.devs.nativepackets.api;

public interface NativeText {
    Object nativeHandle();

    default NativeTextKind kind() {
        return NativeTextKind.UNKNOWN;
    }

    default <R> R convert(TextConverter<R> converter) {
        throw new UnsupportedOperationException("This native text implementation does not expose traversal");
    }

    enum NbtSource {
        BLOCK,
        ENTITY,
        STORAGE
    }
}
