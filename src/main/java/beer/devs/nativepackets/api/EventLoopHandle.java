/*
 * Checks whether the caller is on an event loop and submits tasks to that loop.
 */
package beer.devs.nativepackets.api;

public interface EventLoopHandle {
    boolean inEventLoop();
    void execute(Runnable task);
}
