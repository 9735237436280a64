/*
 * Dispatches on text content. Each content kind has one method, which receives that content's
 * fields together with its style and returns a result of the caller's chosen type R.
 */
package beer.devs.nativepackets.api;

public interface NativeTextVisitor<R> {
    R literal(String text, NativeTextStyle style);

    R translatable(String key, String fallback, Object[] arguments, NativeTextStyle style);

    R keybind(String keybind, NativeTextStyle style);

    R score(String name, String objective, NativeTextStyle style);

    R selector(String pattern, NativeText separator, NativeTextStyle style);

    R nbt(String path, boolean interpret, NativeText separator, NativeText.NbtSource source,
                              String sourceValue, NativeTextStyle style);

    /**
     * Content that fits none of the kinds lands here. By default it throws and names the native
     * contents' class, so a visitor must override this to tolerate such content. nativeContents
     * must be non-null, or getClass throws NullPointerException.
     */
    default R unknown(Object nativeContents, NativeTextStyle style) {
        throw new UnsupportedOperationException("Unsupported native text contents: "
            + nativeContents.getClass().getName());
    }
}
