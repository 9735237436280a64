/*
 * Record holding one player-info entry: profile id, optional profile, listing flag, latency, game
 * mode, optional display name, hat flag, list order and optional chat session.
 */
package beer.devs.nativepackets.api;

import java.util.Objects;
import java.util.UUID;

import org.jetbrains.annotations.Nullable;

public record PlayerInfoEntry(
    UUID profileId,
    @Nullable NativeGameProfile profile,
    boolean listed,
    int latency,
    NativeGameMode gameMode,
    @Nullable NativeText displayName,
    boolean showHat,
    int listOrder,
    @Nullable NativeValue chatSession
) {
  /**
   * Rejects a null profileId or gameMode with NullPointerException and a negative latency or
   * listOrder with IllegalArgumentException; zero passes for both numbers.
   */
  public PlayerInfoEntry {
    Objects.requireNonNull(profileId, "profileId");
    Objects.requireNonNull(gameMode, "gameMode");
    if (latency < 0) {
      throw new IllegalArgumentException("Latency must not be negative");
    }
    if (listOrder < 0) {
      throw new IllegalArgumentException("List order must not be negative");
    }
  }
}
