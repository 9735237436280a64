/*
 * Actions a RecipeBookPacketView reports: initialize, add, remove or settings.
 */
package beer.devs.nativepackets.api;

public enum RecipeBookAction {
  INIT,
  ADD,
  REMOVE,
  SETTINGS
}
