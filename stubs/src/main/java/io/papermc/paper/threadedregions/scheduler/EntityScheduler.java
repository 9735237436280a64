// Stand-in for Paper's io.papermc.paper.threadedregions.scheduler.EntityScheduler: work on the tick
// thread owning an entity. retired runs instead when the entity is removed first; both methods return
// null when the entity is already removed.
package io.papermc.paper.threadedregions.scheduler;

import org.bukkit.plugin.Plugin;

import java.util.function.Consumer;

public interface EntityScheduler {
    ScheduledTask run(Plugin plugin, Consumer<ScheduledTask> task, Runnable retired);

    ScheduledTask runDelayed(Plugin plugin, Consumer<ScheduledTask> task, Runnable retired, long delayTicks);
}
