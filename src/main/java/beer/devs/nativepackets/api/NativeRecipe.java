/*
 * Native recipe value that the factory resolves by key for ghost-recipe packets.
 */
package beer.devs.nativepackets.api;

public interface NativeRecipe extends NativeValue {
}
