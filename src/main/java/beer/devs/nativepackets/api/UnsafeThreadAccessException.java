package beer.devs.nativepackets.api;

/** Signals access from a thread that is not allowed to use it. */
public final class UnsafeThreadAccessException extends IllegalStateException {
    private static final long serialVersionUID = 1L;
    /**
     * Extends IllegalStateException, so existing handlers for that type also catch this one.
     */
    public UnsafeThreadAccessException(String message) { super(message); }
}
