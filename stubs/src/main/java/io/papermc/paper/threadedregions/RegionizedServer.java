// Stand-in for Folia's io.papermc.paper.threadedregions.RegionizedServer: the global region thread,
// one tick thread per region (512x512 blocks) created on first use, an async pool, and the four Paper
// schedulers over them. The server's class loader shows this class only in folia mode.
package io.papermc.paper.threadedregions;

import io.papermc.paper.threadedregions.scheduler.AsyncScheduler;
import io.papermc.paper.threadedregions.scheduler.EntityScheduler;
import io.papermc.paper.threadedregions.scheduler.GlobalRegionScheduler;
import io.papermc.paper.threadedregions.scheduler.RegionScheduler;
import io.papermc.paper.threadedregions.scheduler.ScheduledTask;
import net.minecraft.server.TickThread;
import net.minecraft.world.entity.Entity;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_21_R5.scheduler.CraftScheduler;
import org.bukkit.craftbukkit.v1_21_R5.scheduler.CraftTask;
import org.bukkit.plugin.Plugin;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.function.Consumer;

public final class RegionizedServer {
    private static final int REGION_SHIFT = 9;
    private static volatile RegionizedServer instance;

    private final TickThread global;
    private final Map<Long, TickThread> regions = new ConcurrentHashMap<>();
    private final Set<Task> pendingAsync = ConcurrentHashMap.newKeySet();
    private final ExecutorService async;

    private final GlobalRegionScheduler globalScheduler = new GlobalRegionScheduler() {
        @Override
        public ScheduledTask run(Plugin plugin, Consumer<ScheduledTask> task) {
            return runDelayed(plugin, task, 1);
        }

        @Override
        public ScheduledTask runDelayed(Plugin plugin, Consumer<ScheduledTask> task, long delayTicks) {
            return schedule(global, new Task(plugin, task, null, null), delayTicks);
        }

        @Override
        public void cancelTasks(Plugin plugin) {
            global.cancel(task -> task.getOwner() == plugin);
        }
    };

    private final RegionScheduler regionScheduler = new RegionScheduler() {
        @Override
        public ScheduledTask run(Plugin plugin, Location location, Consumer<ScheduledTask> task) {
            return runDelayed(plugin, location, task, 1);
        }

        @Override
        public ScheduledTask runDelayed(Plugin plugin, Location location, Consumer<ScheduledTask> task, long delayTicks) {
            // Only x and z pick the thread, so equal coordinates in different worlds share one
            // thread, while Folia keeps separate regions for each world.
            return schedule(regionThread(location.getX(), location.getZ()), new Task(plugin, task, null, null), delayTicks);
        }
    };

    private final AsyncScheduler asyncScheduler = new AsyncScheduler() {
        @Override
        public ScheduledTask runNow(Plugin plugin, Consumer<ScheduledTask> task) {
            final var scheduled = new Task(plugin, task, null, null);
            pendingAsync.add(scheduled);
            async.execute(() -> {
                pendingAsync.remove(scheduled);
                scheduled.runNow();
            });
            return scheduled;
        }

        @Override
        public void cancelTasks(Plugin plugin) {
            for (var task : pendingAsync) if (task.getOwner() == plugin) task.cancel();
        }
    };

    /** Creates the regions around the global region's thread (the server's main tick thread). */
    public static void start(TickThread global) {
        instance = new RegionizedServer(global);
    }

    public static RegionizedServer get() {
        return instance;
    }

    private RegionizedServer(TickThread global) {
        this.global = global;
        this.async = CraftScheduler.asyncPool("Folia Async Scheduler Thread #");
    }

    /** The tick thread of the region holding block column (x, z), started on first use. */
    public TickThread regionThread(double x, double z) {
        final int regionX = (int) Math.floor(x) >> REGION_SHIFT;
        final int regionZ = (int) Math.floor(z) >> REGION_SHIFT;
        return regions.computeIfAbsent(((long) regionX << 32) | (regionZ & 0xFFFFFFFFL), key -> {
            final var thread = new TickThread("Folia Region Thread [" + regionX + "," + regionZ + "]", null);
            thread.start();
            return thread;
        });
    }

    public boolean isOwnedByCurrentRegion(double x, double z) {
        return Thread.currentThread() == regionThread(x, z);
    }

    public GlobalRegionScheduler getGlobalRegionScheduler() { return globalScheduler; }
    public RegionScheduler getRegionScheduler() { return regionScheduler; }
    public AsyncScheduler getAsyncScheduler() { return asyncScheduler; }

    /** The scheduler of an entity: its tasks run on the thread of the region it is in. */
    public EntityScheduler entityScheduler(Entity entity) {
        return new EntityScheduler() {
            @Override
            public ScheduledTask run(Plugin plugin, Consumer<ScheduledTask> task, Runnable retired) {
                return runDelayed(plugin, task, retired, 1);
            }

            @Override
            public ScheduledTask runDelayed(Plugin plugin, Consumer<ScheduledTask> task, Runnable retired, long delayTicks) {
                if (entity.isRemoved()) return null;
                // The thread is chosen once, from where the entity is when the task is scheduled;
                // in Folia an entity's tasks follow it into whichever region it moves to.
                return schedule(regionThread(entity.getX(), entity.getZ()), new Task(plugin, task, entity, retired), delayTicks);
            }
        };
    }

    /** Cancels every task of the plug-in that has not started, on every thread and in the pool. */
    public void cancelTasks(Plugin plugin) {
        globalScheduler.cancelTasks(plugin);
        asyncScheduler.cancelTasks(plugin);
        for (var region : regions.values()) region.cancel(task -> task.getOwner() == plugin);
    }

    public void shutdown() {
        for (var region : regions.values()) region.shutdown();
        async.shutdownNow();
    }

    private static ScheduledTask schedule(TickThread thread, Task task, long delayTicks) {
        if (delayTicks < 1) throw new IllegalArgumentException("Delay ticks may not be < 1");
        thread.schedule(task, delayTicks);
        return task;
    }

    private static final class Task extends CraftTask implements ScheduledTask {
        private final Consumer<ScheduledTask> work;
        private final Entity entity;
        private final Runnable retired;

        private Task(Plugin owner, Consumer<ScheduledTask> work, Entity entity, Runnable retired) {
            super(owner, null, 0, null);
            this.work = work;
            this.entity = entity;
            this.retired = retired;
        }

        @Override
        protected void execute() {
            // An entity removed while the task waited gets its retired callback instead.
            if (entity != null && entity.isRemoved()) {
                if (retired != null) retired.run();
            } else {
                work.accept(this);
            }
        }
    }
}
