/*
 * Reads and replaces a score reset's owner and its objective name, which may be null.
 */
package beer.devs.nativepackets.api;

import org.jetbrains.annotations.Nullable;

public interface ResetScorePacketView extends PacketView {
  String owner();

  @Nullable
  String objectiveName();

  void owner(String value);

  void objectiveName(@Nullable String value);
}
