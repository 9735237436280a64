// Stand-in for the Paper/Folia scheduler API (Paper 1.21.8): only the members NativePackets calls.
package io.papermc.paper.threadedregions.scheduler;

import java.util.function.Consumer;

import org.bukkit.plugin.Plugin;

public interface AsyncScheduler {
    ScheduledTask runNow(Plugin plugin, Consumer<ScheduledTask> task);

    void cancelTasks(Plugin plugin);
}
