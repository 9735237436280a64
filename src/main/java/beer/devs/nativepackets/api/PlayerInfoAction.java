/*
 * Lists the player-info actions that PlayerInfoUpdatePacketView.hasAction can be asked about.
 */
package beer.devs.nativepackets.api;

public enum PlayerInfoAction {
  ADD_PLAYER,
  INITIALIZE_CHAT,
  UPDATE_GAME_MODE,
  UPDATE_LISTED,
  UPDATE_LATENCY,
  UPDATE_DISPLAY_NAME,
  UPDATE_LIST_ORDER,
  UPDATE_HAT
}
