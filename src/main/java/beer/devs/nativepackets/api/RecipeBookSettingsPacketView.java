/*
 * Read-only view of a recipe book category with its open and filtering flags.
 */
package beer.devs.nativepackets.api;

public interface RecipeBookSettingsPacketView extends PacketView {
  RecipeBookCategory category();

  boolean open();

  boolean filtering();
}
