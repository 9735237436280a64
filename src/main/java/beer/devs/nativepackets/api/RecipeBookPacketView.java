/*
 * Views a recipe book packet's action, replace-all flag, indexed recipes and nullable settings;
 * removeRecipe drops one recipe by index.
 */
package beer.devs.nativepackets.api;

import org.jetbrains.annotations.Nullable;

public interface RecipeBookPacketView extends PacketView {
  RecipeBookAction action();

  boolean replacesAll();

  int recipeCount();

  NativeValue recipe(int index);

  void removeRecipe(int index);

  @Nullable
  NativeValue settings();
}
