/*
 * Signals an invalid native packet; because it extends IllegalArgumentException, existing handlers
 * for that type also catch it.
 */
package beer.devs.nativepackets.api;

public final class InvalidNativePacketException extends IllegalArgumentException {

    private static final long serialVersionUID = 1L;

    public InvalidNativePacketException(String message) {
        super(message);
    }
}
