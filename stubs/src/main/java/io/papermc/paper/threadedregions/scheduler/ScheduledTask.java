// Stand-in for the Paper/Folia scheduler API (Paper 1.21.8): only the members NativePackets calls.
package io.papermc.paper.threadedregions.scheduler;

public interface ScheduledTask {
    void cancel();

    boolean isCancelled();
}
