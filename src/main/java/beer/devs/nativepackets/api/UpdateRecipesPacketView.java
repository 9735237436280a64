package beer.devs.nativepackets.api;

import org.jetbrains.annotations.Nullable;

public interface UpdateRecipesPacketView extends PacketView {
    /** Returns whether the packet carries the legacy recipe list. */
    boolean hasLegacyRecipes();

    /**
     * Recipes are read or removed by index. This view offers no way to add one.
     */
    int recipeCount();

    NativeRecipe recipe(int index);

    void removeRecipe(int index);

    /** Returns the raw primary payload. */
    NativeValue primaryPayload();

    /** Returns the raw secondary payload, or null. */
    @Nullable
    NativeValue secondaryPayload();
}
