// Stand-in for the Bukkit API (Paper 1.21.8): only the members NativePackets calls.
package org.bukkit;

import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
    private static Server server;

    private Bukkit() { }

    /** Null until the running server sets itself. */
    public static Server getServer() { return server; }

    public static void setServer(Server server) { Bukkit.server = server; }

    /** For example "1.21.8-R0.1-SNAPSHOT"; the NBT library picks its classes by it. */
    public static String getBukkitVersion() { return server.getBukkitVersion(); }

    public static PluginManager getPluginManager() { throw new UnsupportedOperationException("compile-level stand-in"); }

    public static BukkitScheduler getScheduler() { throw new UnsupportedOperationException("compile-level stand-in"); }

    public static boolean isPrimaryThread() { throw new UnsupportedOperationException("compile-level stand-in"); }
}
