/*
 * Native sound value returned by the factory's sound key lookup.
 */
package beer.devs.nativepackets.api;

public interface NativeSound extends NativeValue {
}
