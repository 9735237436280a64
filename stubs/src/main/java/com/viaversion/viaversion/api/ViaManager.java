// Stand-in for the ViaVersion API 5: only the members NativePackets calls.
package com.viaversion.viaversion.api;

import com.viaversion.viaversion.api.platform.ViaInjector;

public interface ViaManager {
    ViaInjector getInjector();
}
