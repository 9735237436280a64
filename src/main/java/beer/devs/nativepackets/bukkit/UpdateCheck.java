/*
 * Wraps one operation so it runs at most once at a time and never after close, and ties it to the
 * scheduler task that triggers it. close cancels that task, interrupts a run in progress on
 * another thread and waits for it to end, coordinating through the object's monitor.
 */
package beer.devs.nativepackets.bukkit;

import org.bukkit.scheduler.BukkitTask;

final class UpdateCheck implements Runnable, AutoCloseable {
  private final Runnable operation;
  private boolean closed;
  private Thread running;
  private BukkitTask scheduled;

  UpdateCheck(Runnable operation) { this.operation = operation; }

  @Override public void run() {
    synchronized (this) {
      // A call that overlaps a run in progress, or comes after close, returns without running
      // anything.
      if (closed || running != null) return;
      running = Thread.currentThread();
    }
    try {
      operation.run();
    } finally {
      synchronized (this) {
        running = null;
        notifyAll();
      }
    }
  }

  /**
   * A task handed over after close is cancelled at once instead of being stored.
   */
  void task(BukkitTask task) {
    synchronized (this) {
      if (!closed) {
        scheduled = task;
        return;
      }
    }
    task.cancel();
  }

  @Override public void close() {
    BukkitTask task;
    synchronized (this) {
      closed = true;
      task = scheduled;
      scheduled = null;
      if (running != null && running != Thread.currentThread()) running.interrupt();
    }
    try {
      if (task != null) task.cancel();
    } finally {
      boolean interrupted = false;
      synchronized (this) {
        // Waiting is skipped when close is called from inside the operation itself, which would
        // otherwise wait on its own run forever; an interrupt during the wait is remembered and
        // restored afterward.
        while (running != null && running != Thread.currentThread()) {
          try {
            wait();
          } catch (InterruptedException failure) {
            interrupted = true;
          }
        }
      }
      if (interrupted) Thread.currentThread().interrupt();
    }
  }
}
