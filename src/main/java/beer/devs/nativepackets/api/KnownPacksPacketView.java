/*
 * Reads and replaces the list of KnownPack entries.
 */
package beer.devs.nativepackets.api;

import java.util.List;

public interface KnownPacksPacketView extends PacketView {

    List<KnownPack> knownPacks();

    void knownPacks(List<KnownPack> knownPacks);
}
