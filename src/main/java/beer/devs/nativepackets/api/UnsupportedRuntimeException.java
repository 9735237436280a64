package beer.devs.nativepackets.api;

/** Thrown when the current runtime is not supported. */
public final class UnsupportedRuntimeException extends RuntimeException {
    /**
     * A fixed serial version keeps serialized forms compatible when the class is recompiled.
     */
    private static final long serialVersionUID = 1L;
    /** Creates the exception. */
    public UnsupportedRuntimeException(String message) { super(message); }
}
