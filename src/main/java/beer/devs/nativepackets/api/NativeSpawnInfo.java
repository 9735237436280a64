/*
 * Opaque spawn settings built by the factory and consumed by login and respawn.
 */
package beer.devs.nativepackets.api;

public interface NativeSpawnInfo extends NativeValue {
}
