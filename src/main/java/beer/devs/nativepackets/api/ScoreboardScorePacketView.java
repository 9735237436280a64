/*
 * Reads and replaces a score update's owner, objective name and score, plus display text and
 * number format, both nullable.
 */
package beer.devs.nativepackets.api;

import org.jetbrains.annotations.Nullable;

public interface ScoreboardScorePacketView extends PacketView {
  String owner();

  String objectiveName();

  int score();

  @Nullable
  NativeText display();

  @Nullable
  NativeNumberFormat numberFormat();

  void owner(String value);

  void objectiveName(String value);

  void score(int value);

  void display(@Nullable NativeText value);

  void numberFormat(@Nullable NativeNumberFormat value);
}
