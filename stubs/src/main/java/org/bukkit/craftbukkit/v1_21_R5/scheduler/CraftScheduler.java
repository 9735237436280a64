// Stand-in for CraftBukkit's org.bukkit.craftbukkit.scheduler.CraftScheduler: plug-in tasks on the main
// tick thread; async tasks are started by that thread's tick on a worker pool, as in Bukkit. In folia
// mode it refuses new tasks, as Folia does.
package org.bukkit.craftbukkit.v1_21_R5.scheduler;

import net.minecraft.server.TickThread;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public final class CraftScheduler implements BukkitScheduler {
    private final TickThread main;
    private final boolean folia;
    private final ExecutorService async;

    public CraftScheduler(TickThread main, boolean folia) {
        this.main = main;
        this.folia = folia;
        this.async = asyncPool("Craft Scheduler Thread - ");
    }

    /** A pool for plug-ins' async work: daemon threads named by the prefix and a number. */
    public static ExecutorService asyncPool(String namePrefix) {
        final var threads = new AtomicInteger();
        return Executors.newCachedThreadPool(work -> {
            final var thread = new Thread(work, namePrefix + threads.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        });
    }

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return runTaskLater(plugin, task, 0);
    }

    @Override
    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        return schedule(new CraftTask(plugin, task, 0, null), delay);
    }

    @Override
    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
        return schedule(new CraftTask(plugin, task, 0, async), 0);
    }

    @Override
    public BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period) {
        return schedule(new CraftTask(plugin, task, Math.max(1, period), async), delay);
    }

    @Override
    public void cancelTasks(Plugin plugin) {
        // Only Bukkit tasks: in folia mode the same thread also holds the global region's tasks.
        main.cancel(task -> task.getClass() == CraftTask.class && task.getOwner() == plugin);
    }

    private BukkitTask schedule(CraftTask task, long delay) {
        if (folia) throw new UnsupportedOperationException("The Bukkit scheduler is not available on Folia");
        if (!task.getOwner().isEnabled()) {
            throw new IllegalStateException("Plugin attempted to register task while disabled");
        }
        main.schedule(task, delay);
        return task;
    }

    public void shutdown() {
        async.shutdownNow();
    }
}
