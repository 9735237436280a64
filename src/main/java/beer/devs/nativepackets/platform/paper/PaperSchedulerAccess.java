/*
 * Maps the scheduling interface onto the single Bukkit scheduler. Global, entity and region
 * requests all become primary-thread tasks through runTask or runTaskLater, async requests use
 * runTaskAsynchronously, and each returned handle cancels the underlying BukkitTask. Entity and
 * location arguments are only type-checked, and the ownership checks reduce to whether the caller
 * is on the primary thread.
 */
package beer.devs.nativepackets.platform.paper;

import beer.devs.nativepackets.api.SchedulerAccess;

import java.util.Objects;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.entity.Entity;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitTask;

/**
 * Bukkit scheduler adapter for servers that do not implement regionized ticking. Bukkit treats world,
 * entity, and block data as primary-thread state, so {@code region(...)} aliases the global tick while
 * explicitly asynchronous work still leaves the primary thread through Bukkit's async scheduler.
 */
public final class PaperSchedulerAccess implements SchedulerAccess {
    /**
     * The server is only null-checked; every call below goes through the static Bukkit scheduler.
     */
    public PaperSchedulerAccess(Server server) {
        Objects.requireNonNull(server, "server");
    }

    @Override public ScheduledTask global(Object owner, Runnable task) {
        return wrap(Bukkit.getScheduler().runTask(plugin(owner), requireTask(task)));
    }

    @Override
    public ScheduledTask globalLater(Object owner, Runnable task, long delayTicks) {
        if (delayTicks < 0) throw new IllegalArgumentException("delayTicks must be non-negative");
        return wrap(Bukkit.getScheduler().runTaskLater(plugin(owner), requireTask(task), delayTicks));
    }

    @Override
    public ScheduledTask entity(Object owner, Object entity, Runnable task, Runnable retired) {
        if (!(entity instanceof Entity)) throw new IllegalArgumentException("Expected a Bukkit entity");
        // The retired callback must be non-null but is neither stored nor run here; the task
        // simply goes to the global tick.
        Objects.requireNonNull(retired, "retired");
        return global(owner, task);
    }

    @Override
    public ScheduledTask entityLater(Object owner, Object entity, Runnable task, Runnable retired, long delayTicks) {
        if (delayTicks < 0) throw new IllegalArgumentException("delayTicks must be non-negative");
        // A zero delay is routed through entity, so the same checks apply and runTask is used
        // instead of runTaskLater with 0.
        if (delayTicks == 0) return entity(owner, entity, task, retired);
        if (!(entity instanceof Entity)) throw new IllegalArgumentException("Expected a Bukkit entity");
        Objects.requireNonNull(retired, "retired");
        return globalLater(owner, task, delayTicks);
    }

    @Override
    public ScheduledTask region(Object owner, Object location, Runnable task) {
        if (!(location instanceof Location)) throw new IllegalArgumentException("Expected a Bukkit location");
        return global(owner, task);
    }

    @Override
    public ScheduledTask regionLater(Object owner, Object location, Runnable task, long delayTicks) {
        if (!(location instanceof Location)) throw new IllegalArgumentException("Expected a Bukkit location");
        // There is no negative check here. A delay of -1 is not 0, so it reaches globalLater,
        // which throws.
        if (delayTicks == 0) return region(owner, location, task);
        return globalLater(owner, task, delayTicks);
    }

    @Override public ScheduledTask async(Object owner, Runnable task) {
        return wrap(Bukkit.getScheduler().runTaskAsynchronously(plugin(owner), requireTask(task)));
    }

    @Override public boolean ownsEntity(Object entity) {
        if (!(entity instanceof Entity)) throw new IllegalArgumentException("Expected a Bukkit entity");
        // Any primary-thread caller owns every entity, since all world state lives on that one
        // thread.
        return Bukkit.isPrimaryThread();
    }

    @Override public boolean ownsRegion(Object location) {
        if (!(location instanceof Location)) throw new IllegalArgumentException("Expected a Bukkit location");
        return Bukkit.isPrimaryThread();
    }

    @Override public void cancel(Object owner) {
        // Cancels every task the plugin scheduled through Bukkit, including ones not started
        // through this adapter.
        Bukkit.getScheduler().cancelTasks(plugin(owner));
    }

    private static Plugin plugin(Object value) {
        if (value instanceof Plugin result) return result;
        throw new IllegalArgumentException("Expected a Bukkit plugin owner");
    }

    private static Runnable requireTask(Runnable task) {
        return Objects.requireNonNull(task, "task");
    }

    private static ScheduledTask wrap(BukkitTask task) {
        // The handle is a method reference to BukkitTask.cancel, so cancelling a task that has
        // already finished is left to Bukkit.
        return task::cancel;
    }
}
