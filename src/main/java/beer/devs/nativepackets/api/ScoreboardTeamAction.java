/*
 * Team actions read and set through PlayerTeamPacketView.action.
 */
package beer.devs.nativepackets.api;

public enum ScoreboardTeamAction {
  ADD,
  REMOVE,
  UPDATE,
  ADD_PLAYERS,
  REMOVE_PLAYERS
}
