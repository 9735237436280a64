/*
 * Indexed access to a player-info removal packet's profile ids, with a setter that takes a whole
 * list.
 */
package beer.devs.nativepackets.api;

import java.util.List;
import java.util.UUID;

public interface PlayerInfoRemovePacketView extends PacketView {
  int profileIdCount();

  UUID profileId(int index);

  void profileIds(List<UUID> values);
}
