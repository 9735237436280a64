// Stand-in for the ViaVersion API 5: only the members NativePackets calls.
package com.viaversion.viaversion.api;

public final class Via {
    private Via() { }

    public static ViaAPI<?> getAPI() { throw new UnsupportedOperationException("compile-level stand-in"); }

    public static ViaManager getManager() { throw new UnsupportedOperationException("compile-level stand-in"); }
}
