// Stand-in for Paper's io.papermc.paper.threadedregions.scheduler.ScheduledTask.
package io.papermc.paper.threadedregions.scheduler;

public interface ScheduledTask {
    void cancel();

    boolean isCancelled();
}
