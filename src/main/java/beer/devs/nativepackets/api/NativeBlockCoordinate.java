/*
 * Immutable integer coordinate with x, y and z components.
 */
package beer.devs.nativepackets.api;

public record NativeBlockCoordinate(int x, int y, int z) {
}
