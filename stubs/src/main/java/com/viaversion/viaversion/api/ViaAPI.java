// Stand-in for the ViaVersion API 5: only the members NativePackets calls.
package com.viaversion.viaversion.api;

import java.util.UUID;

public interface ViaAPI<T> {
    int majorVersion();

    int getPlayerVersion(UUID player);
}
