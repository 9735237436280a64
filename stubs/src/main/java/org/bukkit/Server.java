// Stand-in for Bukkit's Server, only as far as the NBT library needs it.
package org.bukkit;

public interface Server {

    /** For example "1.21.8-R0.1-SNAPSHOT". */
    String getBukkitVersion();
}
