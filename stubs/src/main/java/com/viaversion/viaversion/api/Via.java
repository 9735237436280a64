// Stand-in for ViaVersion's com.viaversion.viaversion.api.Via: static access to the running ViaVersion.
package com.viaversion.viaversion.api;

public final class Via {
    private static volatile ViaAPI<?> api;
    private static volatile ViaManager manager;

    private Via() {}

    /**
     * A second init replaces both instances here, where ViaVersion rejects it.
     */
    public static void init(ViaAPI<?> instanceApi, ViaManager instanceManager) {
        api = instanceApi;
        manager = instanceManager;
    }

    public static ViaAPI<?> getAPI() {
        return api;
    }

    public static ViaManager getManager() {
        return manager;
    }
}
