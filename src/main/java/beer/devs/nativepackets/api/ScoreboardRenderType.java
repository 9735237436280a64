/*
 * Render types for a scoreboard objective: integer values or hearts.
 */
package beer.devs.nativepackets.api;

public enum ScoreboardRenderType {
  INTEGER,
  HEARTS
}
