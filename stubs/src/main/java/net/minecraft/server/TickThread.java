// Stand-in for the server's tick threads (Minecraft's "Server thread", Folia's global and region
// threads): runs queued work at once and scheduled tasks on their tick, 20 ticks per second, and keeps
// the tick rate's 1, 5 and 15 minute averages.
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
    private static final int[] AVERAGE_MINUTES = {1, 5, 15};

    private record Due(long tick, long order, CraftTask task) {}

    private final LinkedBlockingQueue<Runnable> work = new LinkedBlockingQueue<>();
    private final PriorityQueue<Due> scheduled = new PriorityQueue<>((a, b) -> a.tick != b.tick
            ? Long.compare(a.tick, b.tick) : Long.compare(a.order, b.order));
    private final Runnable tickHook;
    private long order;
    private volatile long currentTick;
    private volatile boolean running = true;
    private final double[] recentTps = {20, 20, 20};
    private long lastTickStart;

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
                recordTickRate(System.nanoTime());
                for (var task : dueTasks()) task.runOn(this);
                if (tickHook != null) runSafely(tickHook);
            } catch (InterruptedException stopped) {
                if (running) LOGGER.warning(getName() + " was interrupted");
            }
        }
    }

    /** The ticks per second averaged over the last 1, 5 and 15 minutes. */
    public synchronized double[] recentTps() {
        return recentTps.clone();
    }

    /** Folds the rate since the previous tick into each exponentially decaying average. */
    private synchronized void recordTickRate(long now) {
        if (lastTickStart != 0) {
            final double rate = 1e9 / Math.max(1, now - lastTickStart);
            for (int i = 0; i < recentTps.length; i++) {
                final double decay = Math.exp(-1.0 / (AVERAGE_MINUTES[i] * 60 * 20));
                recentTps[i] = recentTps[i] * decay + rate * (1 - decay);
            }
        }
        lastTickStart = now;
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
