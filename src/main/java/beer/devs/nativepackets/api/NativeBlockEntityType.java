/*
 * Subtype of NativeValue that adds no members and marks block entity type handles.
 */
package beer.devs.nativepackets.api;

public interface NativeBlockEntityType extends NativeValue {
}
