/*
 * Wraps a platform object and exposes it only as an untyped handle.
 */
package beer.devs.nativepackets.api;

public interface NativeValue {
    Object nativeHandle();
}
