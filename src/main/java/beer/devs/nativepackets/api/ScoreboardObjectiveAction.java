/*
 * Add, remove and update actions for scoreboard objectives.
 */
package beer.devs.nativepackets.api;

public enum ScoreboardObjectiveAction {
  ADD,
  REMOVE,
  UPDATE
}
