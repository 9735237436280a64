/*
 * Reads and replaces the pack id of a pop packet; the id may be null.
 */
package beer.devs.nativepackets.api;

import java.util.UUID;

import org.jetbrains.annotations.Nullable;

public interface ResourcePackPopPacketView extends PacketView {
  @Nullable
  UUID packId();

  void packId(@Nullable UUID value);
}
