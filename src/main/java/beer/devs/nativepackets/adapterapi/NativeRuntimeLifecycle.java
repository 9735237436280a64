/*
 * Thread-safe state machine for the runtime: start moves STARTING to RUNNING, beginStopping moves
 * to STOPPING, and stopped moves to STOPPED. Transitions are synchronized and state is volatile,
 * so unsynchronized readers such as running see the latest value.
 */
package beer.devs.nativepackets.adapterapi;

import java.util.Objects;

public final class NativeRuntimeLifecycle {
    public enum State { STARTING, RUNNING, STOPPING, STOPPED }

    private volatile State state;
    public NativeRuntimeLifecycle() { this(State.STARTING); }
    private NativeRuntimeLifecycle(State initial) { this.state = initial; }

    /** Creates a lifecycle that starts in the running state. */
    public static NativeRuntimeLifecycle alreadyRunning() { return new NativeRuntimeLifecycle(State.RUNNING); }

    public synchronized void start() {
        if (state != State.STARTING) throw new IllegalStateException("NativePackets runtime cannot start from " + state);
        state = State.RUNNING;
    }
    /**
     * Allowed from STARTING or RUNNING. It returns false once a stop has begun, so exactly one
     * caller gets true.
     */
    public synchronized boolean beginStopping() {
        if (state == State.STOPPING || state == State.STOPPED) return false;
        state = State.STOPPING;
        return true;
    }
    public synchronized void stopped() {
        // Repeat calls do nothing; calling before beginStopping throws.
        if (state == State.STOPPED) return;
        if (state != State.STOPPING) throw new IllegalStateException("NativePackets runtime cannot stop from " + state);
        state = State.STOPPED;
    }
    /**
     * Runs the operation while holding the lock, so a concurrent beginStopping waits until it
     * returns.
     */
    public synchronized boolean runIfAccepting(Runnable operation) {
        Objects.requireNonNull(operation, "operation");
        if (!acceptingNewWork()) return false;
        operation.run();
        return true;
    }
    public State state() { return state; }
    public boolean running() { return state == State.RUNNING; }
    public boolean acceptingNewWork() {
        // Reads state once so both comparisons see the same value.
        State current = state;
        return current == State.STARTING || current == State.RUNNING;
    }
    public void requireRunning() { if (!running()) throw new IllegalStateException("NativePackets is not enabled"); }
}
