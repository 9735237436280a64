package beer.devs.nativepackets.core.adapter;

/**
 * Thrown when the embedded adapter cannot be selected, extracted, checked or loaded. It is
 * unchecked because every step of the loader throws it without a throws clause.
 */
public final class AdapterLoadException extends RuntimeException {
    /**
     * A fixed serial version keeps serialized forms compatible when the class is recompiled.
     */
    private static final long serialVersionUID = 1L;

    public AdapterLoadException(String message) { super(message); }

    /**
     * The cause is a Throwable because a failed adapter retirement hands over whatever it failed
     * with.
     */
    public AdapterLoadException(String message, Throwable cause) { super(message, cause); }
}
