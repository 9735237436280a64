/*
 * Holds the single NativePacketsApi instance for the whole process. A runtime calls install when
 * it starts and uninstall when it stops. Other code reads the instance through api(), which throws
 * while nothing is installed, or checks available() first.
 */
package beer.devs.nativepackets.api;

import java.util.Objects;

public final class NativePackets {
    private static volatile NativePacketsApi api;

    private NativePackets() {
    }

    public static NativePacketsApi api() {
        NativePacketsApi current;
        synchronized (NativePackets.class) {
            current = api;
        }
        if (current == null) {
            throw new IllegalStateException("NativePackets is not enabled");
        }
        return current;
    }

    public static boolean available() {
        synchronized (NativePackets.class) {
            return api != null;
        }
    }

    public static synchronized void install(NativePacketsApi implementation) {
        Objects.requireNonNull(implementation, "implementation");
        // Installing the same instance twice is allowed. A different instance fails until the
        // current one is uninstalled.
        if (api != null && api != implementation) {
            throw new IllegalStateException("NativePackets runtime is already installed");
        }
        api = implementation;
    }

    public static synchronized void uninstall(NativePacketsApi implementation) {
        // Passing an instance that is not the installed one does nothing, so a stale runtime
        // cannot clear its successor.
        if (api == implementation) {
            api = null;
        }
    }
}
