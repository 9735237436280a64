/*
 * Immutable triple of double coordinates, with no validation.
 */
package beer.devs.nativepackets.api;

public record NativeVector3(double x, double y, double z) {
}
