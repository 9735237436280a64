// Stand-in for the Bukkit API (Paper 1.21.8): only the members NativePackets calls.
package org.bukkit;

import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
    private Bukkit() { }

    public static Server getServer() { throw new UnsupportedOperationException("compile-level stand-in"); }

    public static PluginManager getPluginManager() { throw new UnsupportedOperationException("compile-level stand-in"); }

    public static BukkitScheduler getScheduler() { throw new UnsupportedOperationException("compile-level stand-in"); }

    public static boolean isPrimaryThread() { throw new UnsupportedOperationException("compile-level stand-in"); }
}
