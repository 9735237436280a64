// Stand-in for Paper's io.papermc.paper.threadedregions.scheduler.RegionScheduler: work on the tick
// thread of the region owning a location.
package io.papermc.paper.threadedregions.scheduler;

import org.bukkit.Location;
import org.bukkit.plugin.Plugin;

import java.util.function.Consumer;

public interface RegionScheduler {
    ScheduledTask run(Plugin plugin, Location location, Consumer<ScheduledTask> task);

    ScheduledTask runDelayed(Plugin plugin, Location location, Consumer<ScheduledTask> task, long delayTicks);
}
