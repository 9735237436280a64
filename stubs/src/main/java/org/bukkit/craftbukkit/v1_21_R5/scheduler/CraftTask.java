// Stand-in for CraftBukkit's org.bukkit.craftbukkit.scheduler.CraftTask: one scheduled piece of plug-in
// work, run on a TickThread or, when it has an async executor, started by the tick on that executor.
package org.bukkit.craftbukkit.v1_21_R5.scheduler;

import net.minecraft.server.TickThread;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitTask;

import java.util.concurrent.Executor;
import java.util.logging.Level;

public class CraftTask implements BukkitTask {
    private final Plugin owner;
    private final Runnable work;
    private final long period;
    private final Executor async;
    private volatile boolean cancelled;

    /** period <= 0 runs once; async null runs on the tick thread itself. */
    public CraftTask(Plugin owner, Runnable work, long period, Executor async) {
        this.owner = owner;
        this.work = work;
        this.period = period;
        this.async = async;
    }

    public Plugin getOwner() {
        return owner;
    }

    @Override
    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /** Called by the tick thread when the task is due; a periodic task is scheduled again. */
    public void runOn(TickThread thread) {
        if (cancelled) return;
        if (async == null) runNow();
        else async.execute(this::runNow);
        if (period > 0 && !cancelled) thread.schedule(this, period);
    }

    /** Runs the work unless cancelled; a failure is logged against the owning plug-in. */
    public void runNow() {
        if (cancelled) return;
        try {
            execute();
        } catch (Throwable failure) {
            owner.getLogger().log(Level.WARNING, "Plugin " + owner.getName() + " generated an exception while executing a task", failure);
        }
    }

    protected void execute() {
        work.run();
    }
}
