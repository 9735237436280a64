// Stand-in for Paper's io.papermc.paper.threadedregions.scheduler.GlobalRegionScheduler: work on the
// global region's tick thread.
package io.papermc.paper.threadedregions.scheduler;

import org.bukkit.plugin.Plugin;

import java.util.function.Consumer;

public interface GlobalRegionScheduler {
    ScheduledTask run(Plugin plugin, Consumer<ScheduledTask> task);

    ScheduledTask runDelayed(Plugin plugin, Consumer<ScheduledTask> task, long delayTicks);

    void cancelTasks(Plugin plugin);
}
