// Stand-in for the ViaVersion API 5: only the members NativePackets calls.
package com.viaversion.viaversion.api.platform;

public interface ViaInjector {
    String getEncoderName();
}
