// Stand-in for ViaVersion's com.viaversion.viaversion.api.ViaAPI.
package com.viaversion.viaversion.api;

import java.util.UUID;

public interface ViaAPI<T> {
    int majorVersion();

    /** The protocol version of the player's client, or -1 when the player is not connected. */
    int getPlayerVersion(UUID player);
}
