/*
 * Recipe book categories reported by RecipeBookSettingsPacketView.category.
 */
package beer.devs.nativepackets.api;

public enum RecipeBookCategory {
  CRAFTING,
  FURNACE,
  BLAST_FURNACE,
  SMOKER
}
