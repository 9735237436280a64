// Stand-in for ViaVersion's com.viaversion.viaversion.api.platform.ViaInjector.
package com.viaversion.viaversion.api.platform;

public interface ViaInjector {
    /** The pipeline name of ViaVersion's encoder handler. */
    String getEncoderName();
}
