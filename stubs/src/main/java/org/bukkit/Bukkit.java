// Stand-in for Bukkit's org.bukkit.Bukkit: static access to the one running server.
package org.bukkit;

import org.bukkit.block.data.BlockData;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
    private static volatile Server server;

    private Bukkit() {}

    public static Server getServer() {
        return server;
    }

    /** Set once at start, as in Bukkit. */
    public static void setServer(Server instance) {
        if (server != null) throw new UnsupportedOperationException("Cannot redefine singleton Server");
        server = instance;
    }

    /** For example "1.21.8-R0.1-SNAPSHOT"; the NBT library picks its classes by it. */
    public static String getBukkitVersion() {
        return server.getBukkitVersion();
    }

    public static PluginManager getPluginManager() {
        return server.getPluginManager();
    }

    public static BukkitScheduler getScheduler() {
        return server.getScheduler();
    }

    public static boolean isPrimaryThread() {
        return server.isPrimaryThread();
    }

    /** Block data for a state string such as "minecraft:oak_stairs[facing=east]". */
    public static BlockData createBlockData(String data) {
        return server.createBlockData(data);
    }
}
