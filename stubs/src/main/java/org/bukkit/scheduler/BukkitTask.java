// Stand-in for the Bukkit API (Paper 1.21.8): only the members NativePackets calls.
package org.bukkit.scheduler;

public interface BukkitTask {
    void cancel();
}
