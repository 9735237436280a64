/*
 * Recipe book state, read per category as an open flag and a filtering flag.
 */
package beer.devs.nativepackets.api;

public interface NativeRecipeBookSettings extends NativeValue {
    boolean open(RecipeBookCategory category);

    boolean filtering(RecipeBookCategory category);
}
