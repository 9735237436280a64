/*
 * Exposes the recipe a recipe-book-seen packet refers to as a NativeValue.
 */
package beer.devs.nativepackets.api;

public interface RecipeBookSeenPacketView extends PacketView {
  NativeValue recipe();
}
