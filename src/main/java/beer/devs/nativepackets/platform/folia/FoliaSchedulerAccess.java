/*
 * Runs work on Folia's global-region, per-entity, per-location and async schedulers, and records
 * each submitted task in a concurrent map from the Folia task to its owning plugin. Every
 * scheduling method wraps the runnable in a PendingTask, submits it, and hands the result to
 * track. The wrapper drops the map entry once the task has run or its entity has retired. The
 * returned handle and cancel(owner) both remove an entry before cancelling it, so a recorded task
 * is cancelled through this map at most once.
 */
package beer.devs.nativepackets.platform.folia;

import beer.devs.nativepackets.api.SchedulerAccess;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.entity.Entity;
import org.bukkit.plugin.Plugin;

public final class FoliaSchedulerAccess implements SchedulerAccess {
    private final Server server;
    /**
     * Outstanding tasks keyed by the Folia task. cancel compares the value by identity, so it must
     * be the exact Plugin object passed as owner.
     */
    private final ConcurrentHashMap<io.papermc.paper.threadedregions.scheduler.ScheduledTask, Plugin> tasks = new ConcurrentHashMap<>();

    public FoliaSchedulerAccess(Server server) {
        this.server = Objects.requireNonNull(server, "server");
    }

    @Override public ScheduledTask global(Object owner, Runnable task) {
        Plugin plugin = plugin(owner);
        PendingTask callback = new PendingTask(task);
        return track(plugin, server.getGlobalRegionScheduler().run(plugin, callback), callback);
    }

    @Override
    public ScheduledTask globalLater(Object owner, Runnable task, long delayTicks) {
        if (delayTicks < 0) throw new IllegalArgumentException("delayTicks must be non-negative");
        // Zero-delay work goes through the immediate path.
        if (delayTicks == 0) return global(owner, task);
        Plugin plugin = plugin(owner);
        PendingTask callback = new PendingTask(task);
        return track(
                plugin,
                server.getGlobalRegionScheduler().runDelayed(plugin, callback, delayTicks),
                callback);
    }

    @Override
    public ScheduledTask entity(Object owner, Object entity, Runnable task, Runnable retired) {
        return entityLater(owner, entity, task, retired, 0);
    }

    @Override
    public ScheduledTask entityLater(Object owner, Object entity, Runnable task, Runnable retired, long delayTicks) {
        if (delayTicks < 0) throw new IllegalArgumentException("delayTicks must be non-negative");
        if (entity instanceof Entity bukkitEntity) {
            Plugin plugin = plugin(owner);
            PendingTask callback = new PendingTask(task);
            Runnable retirement = Objects.requireNonNull(retired, "retired");
            Runnable retire = () -> callback.retire(retirement);
            // Example: delayTicks 0 calls run, while delayTicks 5 calls runDelayed with the same
            // task and retirement callbacks.
            io.papermc.paper.threadedregions.scheduler.ScheduledTask scheduled = delayTicks == 0
                    ? bukkitEntity.getScheduler().run(plugin, callback, retire)
                    : bukkitEntity.getScheduler().runDelayed(plugin, callback, retire, delayTicks);
            // A null result means the entity scheduler did not accept the task. Retirement is then
            // run at once on the calling thread and a no-op handle is returned, so nothing enters
            // the map.
            if (scheduled == null) {
                callback.retire(retirement);
                return () -> {};
            }
            return track(plugin, scheduled, callback);
        }
        throw new IllegalArgumentException("Expected a Bukkit entity");
    }

    @Override
    public ScheduledTask region(Object owner, Object location, Runnable task) {
        if (location instanceof Location bukkitLocation) {
            Plugin plugin = plugin(owner);
            PendingTask callback = new PendingTask(task);
            return track(plugin, server.getRegionScheduler().run(plugin, bukkitLocation, callback), callback);
        }
        throw new IllegalArgumentException("Expected a Bukkit location");
    }

    @Override
    public ScheduledTask regionLater(Object owner, Object location, Runnable task, long delayTicks) {
        if (delayTicks < 0) throw new IllegalArgumentException("delayTicks must be non-negative");
        // As in globalLater, a zero delay reuses the immediate region path, so regionLater(owner,
        // loc, task, 0) behaves exactly like region.
        if (delayTicks == 0) return region(owner, location, task);
        if (location instanceof Location bukkitLocation) {
            Plugin plugin = plugin(owner);
            PendingTask callback = new PendingTask(task);
            return track(
                    plugin,
                    server.getRegionScheduler().runDelayed(plugin, bukkitLocation, callback, delayTicks),
                    callback);
        }
        throw new IllegalArgumentException("Expected a Bukkit location");
    }

    @Override public ScheduledTask async(Object owner, Runnable task) {
        Plugin plugin = plugin(owner);
        PendingTask callback = new PendingTask(task);
        return track(plugin, server.getAsyncScheduler().runNow(plugin, callback), callback);
    }

    @Override public boolean ownsEntity(Object entity) {
        if (entity instanceof Entity bukkitEntity) return server.isOwnedByCurrentRegion(bukkitEntity);
        throw new IllegalArgumentException("Expected a Bukkit entity");
    }

    @Override public boolean ownsRegion(Object location) {
        if (location instanceof Location bukkitLocation) return server.isOwnedByCurrentRegion(bukkitLocation);
        throw new IllegalArgumentException("Expected a Bukkit location");
    }

    @Override public void cancel(Object owner) {
        Plugin plugin = plugin(owner);
        for (Map.Entry<io.papermc.paper.threadedregions.scheduler.ScheduledTask, Plugin> entry : tasks.entrySet()) {
            // Only entries holding this exact plugin instance are touched. The two-argument remove
            // skips an entry already dropped by a finishing task or by its own handle, so that
            // task is not cancelled again.
            if (entry.getValue() == plugin && tasks.remove(entry.getKey(), plugin)) entry.getKey().cancel();
        }
        // Global and async tasks are also cancelled in bulk on their schedulers. Entity and region
        // tasks are stopped only through the map entries above.
        server.getGlobalRegionScheduler().cancelTasks(plugin);
        server.getAsyncScheduler().cancelTasks(plugin);
    }

    /** Wraps a task so its tracking entry is dropped once it has run or retired. */
    private final class PendingTask implements Consumer<io.papermc.paper.threadedregions.scheduler.ScheduledTask> {
        private final Runnable task;
        private final AtomicBoolean finished = new AtomicBoolean();
        /**
         * Set by track after submission. It stays null if the task retires before track reaches
         * it, and track covers that case by checking finished.
         */
        private volatile io.papermc.paper.threadedregions.scheduler.ScheduledTask registered;

        private PendingTask(Runnable task) {
            this.task = Objects.requireNonNull(task, "task");
        }

        /**
         * Runs the entity-retired callback. The finally block still marks the task finished and
         * drops its entry if the callback throws.
         */
        private void retire(Runnable retired) {
            try {
                retired.run();
            } finally {
                finished.set(true);
                io.papermc.paper.threadedregions.scheduler.ScheduledTask scheduled = registered;
                if (scheduled != null) tasks.remove(scheduled);
            }
        }

        @Override
        public void accept(io.papermc.paper.threadedregions.scheduler.ScheduledTask scheduled) {
            try {
                task.run();
            } finally {
                finished.set(true);
                tasks.remove(scheduled);
            }
        }
    }

    private ScheduledTask track(Plugin owner, io.papermc.paper.threadedregions.scheduler.ScheduledTask task,
            PendingTask callback) {
        callback.registered = task;
        tasks.put(task, owner);
        // The task may already have run or retired on another thread before put, in which case its
        // own removal found nothing. Re-checking finished and isCancelled here drops the entry
        // that put just added, so it cannot linger.
        if (callback.finished.get() || task.isCancelled()) tasks.remove(task);
        return () -> {
            // Cancelling only after a successful remove means a handle used after the task ran, or
            // after cancel(owner), does nothing.
            if (tasks.remove(task, owner)) task.cancel();
        };
    }

    /**
     * Every scheduling method and cancel resolve the owner here, so a non-Plugin owner fails
     * before anything is submitted.
     */
    private static Plugin plugin(Object value) {
        if (value instanceof Plugin result) return result;
        throw new IllegalArgumentException("Expected a Bukkit plugin owner");
    }
}
