/*
 * Native particle value used by the factory's particles and explosion packets.
 */
package beer.devs.nativepackets.api;

public interface NativeParticle extends NativeValue {
}
