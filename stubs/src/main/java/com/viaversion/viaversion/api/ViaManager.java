// Stand-in for ViaVersion's com.viaversion.viaversion.api.ViaManager.
package com.viaversion.viaversion.api;

import com.viaversion.viaversion.api.platform.ViaInjector;

public interface ViaManager {
    ViaInjector getInjector();
}
