/*
 * Enumerates the player actions that a PlayerActionPacketView reports through its action accessor.
 */
package beer.devs.nativepackets.api;

public enum PlayerAction {
  START_DESTROY_BLOCK,
  ABORT_DESTROY_BLOCK,
  STOP_DESTROY_BLOCK,
  DROP_ALL_ITEMS,
  DROP_ITEM,
  RELEASE_USE_ITEM,
  SWAP_ITEM_WITH_OFFHAND,
  STAB,
  CHANGE_DESTROY_DIRECTION
}
