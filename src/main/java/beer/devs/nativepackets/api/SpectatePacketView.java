/*
 * View of a spectate target UUID; the default setter always throws unless an implementation
 * overrides it.
 */
package beer.devs.nativepackets.api;

import java.util.UUID;

public interface SpectatePacketView extends PacketView {
    UUID targetUuid();

    default void targetUuid(UUID target) {
        throw new UnsupportedOperationException("Spectate target mutation is unavailable");
    }
}
