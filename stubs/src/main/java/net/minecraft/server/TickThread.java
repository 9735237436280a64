// Stand-in for the server's tick threads (Minecraft's "Server thread", Folia's global and region
// threads): runs queued work at once and scheduled tasks on their tick, 20 ticks per second.
package net.minecraft.server;

import org.bukkit.craftbukkit.v1_21_R5.scheduler.CraftTask;

import java.util.ArrayList;
import java.util.List;
import java.util.PriorityQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class TickThread extends Thread {
    private static final Logger LOGGER = Logger.getLogger("Minecraft");
    private static final long TICK_NANOS = TimeUnit.MILLISECONDS.toNanos(50);

    private record Due(long tick, long order, CraftTask task) {}

    private final LinkedBlockingQueue<Runnable> work = new LinkedBlockingQueue<>();
    private final PriorityQueue<Due> scheduled = new PriorityQueue<>((a, b) -> a.tick != b.tick
            ? Long.compare(a.tick, b.tick) : Long.compare(a.order, b.order));
    private final Runnable tickHook;
    private long order;
    private volatile long currentTick;
    private volatile boolean running = true;

    /** tickHook runs once per tick after the due tasks, or is null. */
    public TickThread(String name, Runnable tickHook) {
        super(name);
        this.tickHook = tickHook;
        setDaemon(true);
    }

    public static boolean isTickThread() {
        return Thread.currentThread() instanceof TickThread;
    }

    public long currentTick() {
        return currentTick;
    }

    /** Runs work on this thread as soon as it is free, ahead of the next tick's tasks. */
    public void execute(Runnable runnable) {
        work.add(runnable);
    }

    /** Runs the task at the tick delayTicks from now (0 and 1 both mean the next tick). */
    public synchronized void schedule(CraftTask task, long delayTicks) {
        scheduled.add(new Due(currentTick + Math.max(1, delayTicks), order++, task));
    }

    /** Cancels every scheduled task the filter accepts. */
    public synchronized void cancel(Predicate<CraftTask> filter) {
        for (var due : scheduled) if (filter.test(due.task)) due.task.cancel();
    }

    public void shutdown() {
        running = false;
        interrupt();
    }

    @Override
    public void run() {
        long nextTick = System.nanoTime();
        while (running) {
            try {
                final long wait = nextTick - System.nanoTime();
                final Runnable next = wait > 0 ? work.poll(wait, TimeUnit.NANOSECONDS) : work.poll();
                if (next != null) {
                    runSafely(next);
                    continue;
                }
                if (System.nanoTime() < nextTick) continue;
                nextTick += TICK_NANOS;
                currentTick++;
                for (var task : dueTasks()) task.runOn(this);
                if (tickHook != null) runSafely(tickHook);
            } catch (InterruptedException stopped) {
                if (running) LOGGER.warning(getName() + " was interrupted");
            }
        }
    }

    private synchronized List<CraftTask> dueTasks() {
        final var due = new ArrayList<CraftTask>();
        while (!scheduled.isEmpty() && scheduled.peek().tick <= currentTick) due.add(scheduled.poll().task);
        return due;
    }

    private static void runSafely(Runnable runnable) {
        try {
            runnable.run();
        } catch (Throwable failure) {
            LOGGER.log(Level.SEVERE, "Exception on " + Thread.currentThread().getName(), failure);
        }
    }
}
