/*
 * Immutable record of three float rotation components, x, y and z.
 */
package beer.devs.nativepackets.api;

public record MetadataRotation(float x, float y, float z) {
}
