/*
 * Runs each intercepted packet through the listener chain for its type, direction, phase and
 * class, and turns what the listeners did into a pass, replace, cancel, disconnect or suspended
 * result. Bundles are dispatched first as a whole and then child by child, and cancelled or
 * replaced children are gathered into a rebuilt bundle. When a listener asks for synchronized
 * access, dispatch pauses: a SyncGate schedules the synchronized part on the global, entity or
 * region scheduler with a timeout, and then continues from the next listener on the connection's
 * event loop. SyncContinuation and ChainedSuspension expose these pauses as suspensions whose
 * completion carries the final result, and both can be terminated from outside. One
 * PacketDispatchContext is shared by every step for a packet and is invalidated once its result is
 * final.
 */
package beer.devs.nativepackets.core.event;

import beer.devs.nativepackets.adapterapi.NativeConnectionContext;
import beer.devs.nativepackets.adapterapi.NativePacketClassifier;
import beer.devs.nativepackets.adapterapi.NativePacketCompletion;
import beer.devs.nativepackets.adapterapi.NativePacketDirection;
import beer.devs.nativepackets.adapterapi.NativePacketDispatcher;
import beer.devs.nativepackets.adapterapi.NativePacketResult;
import beer.devs.nativepackets.adapterapi.NativePacketSuspension;
import beer.devs.nativepackets.adapterapi.NativeRuntimeLifecycle;
import beer.devs.nativepackets.adapterapi.NativeSynchronizedAccess;
import beer.devs.nativepackets.api.ConnectionHandle;
import beer.devs.nativepackets.api.EventLoopHandle;
import beer.devs.nativepackets.api.ListenerFailurePolicy;
import beer.devs.nativepackets.api.ListenerPriority;
import beer.devs.nativepackets.api.PacketType;
import beer.devs.nativepackets.api.PacketTypes;
import beer.devs.nativepackets.api.SchedulerAccess;
import beer.devs.nativepackets.api.SynchronizedPacketAccess;
import beer.devs.nativepackets.core.listener.ListenerChain;
import beer.devs.nativepackets.core.listener.ListenerRegistry;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Objects;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public final class GenericPacketDispatcher implements NativePacketDispatcher {
    private final System.Logger logger = System.getLogger(GenericPacketDispatcher.class.getName());
    private final ListenerRegistry listeners;
    private final PacketViewFactoryRegistry views;
    private final NativePacketClassifier classifier;
    private final SchedulerAccess scheduler;
    private final NativeSynchronizedAccess synchronizedAccess;
    private final Object schedulerOwner;
    /**
     * Throttles repeated failure warnings. It is built with a ten-second duration and asked per
     * owner class, packet type index and policy in failure().
     */
    private final ListenerFailureRateLimiter failureLogs = new ListenerFailureRateLimiter(Duration.ofSeconds(10));

    /**
     * Leaves the scheduler, synchronized access and owner null. Any synchronized access request
     * from a listener is then handled by suspend() as a listener failure with
     * UnsupportedOperationException.
     */
    public GenericPacketDispatcher(ListenerRegistry listeners, PacketViewFactoryRegistry views, NativePacketClassifier classifier) {
        this(listeners, views, classifier, null, null, null);
    }

    public GenericPacketDispatcher(
            ListenerRegistry listeners,
            PacketViewFactoryRegistry views,
            NativePacketClassifier classifier,
            SchedulerAccess scheduler,
            NativeSynchronizedAccess synchronizedAccess,
            Object schedulerOwner
    ) {
        this.listeners = Objects.requireNonNull(listeners, "listeners");
        this.views = Objects.requireNonNull(views, "views");
        this.classifier = Objects.requireNonNull(classifier, "classifier");
        // These three collaborators may be null; suspend() checks them before it schedules any
        // synchronized work.
        this.scheduler = scheduler;
        this.synchronizedAccess = synchronizedAccess;
        this.schedulerOwner = schedulerOwner;
    }

    @Override
    public boolean hasInboundListeners() {
        return listeners.hasInboundListeners();
    }

    @Override
    public boolean hasOutboundListeners() {
        return listeners.hasOutboundListeners();
    }

    @Override
    public NativeRuntimeLifecycle runtimeLifecycle() {
        return listeners.lifecycle();
    }

    @Override
    public NativePacketResult dispatch(
            NativeConnectionContext nativeConnection,
            NativePacketDirection nativeDirection,
            PacketType<?> type,
            Object packet
    ) throws Exception {
        // Top-level packets are dispatched with independentWrite true; bundle children are
        // dispatched with false instead.
        return dispatch(nativeConnection, nativeDirection, type, packet, true);
    }

    private NativePacketResult dispatch(
            NativeConnectionContext nativeConnection,
            NativePacketDirection nativeDirection,
            PacketType<?> type,
            Object packet,
            boolean independentWrite
    ) throws Exception {
        // Identity comparison against the BUNDLE constant; bundles take the two-stage path.
        if (type == PacketTypes.BUNDLE) {
            return dispatchBundle(nativeConnection, nativeDirection, type, packet, independentWrite);
        }
        return dispatchSingle(nativeConnection, nativeDirection, type, packet, independentWrite);
    }

    private NativePacketResult dispatchSingle(
            NativeConnectionContext nativeConnection,
            NativePacketDirection nativeDirection,
            PacketType<?> type,
            Object packet,
            boolean independentWrite
    ) throws Exception {
        // Types seen for the first time are registered here, so the chain lookup below works for
        // them.
        if (!listeners.knows(type)) {
            listeners.registerType(type);
        }
        ListenerChain chain = listeners.chain(type.index(), type.direction(), type.phase(), packet.getClass());
        // With no listeners no context is built, and the packet passes untouched.
        if (chain.size() == 0) {
            return NativePacketResult.pass();
        }
        PacketDispatchContext event = PacketDispatchContext.create(
                nativeConnection,
                connectionHandle(nativeConnection, listeners),
                classifier,
                views,
                nativeDirection,
                type,
                packet,
                listeners.completions(),
                independentWrite
        );
        NativePacketResult result;
        try {
            // Starts at listener 0 with no continuation; a continuation is created only when a
            // listener requests synchronized access.
            result = dispatch(event, chain, 0, null);
        } catch (Exception | LinkageError failure) {
            event.failWriteCompletions(failure);
            event.invalidate();
            throw failure;
        }
        // A suspended result still needs the context; SyncContinuation invalidates it when the
        // suspension finishes.
        if (!result.suspended()) {
            event.invalidate();
        }
        return result;
    }

    private NativePacketResult dispatchBundle(
            NativeConnectionContext connection,
            NativePacketDirection direction,
            PacketType<?> type,
            Object packet,
            boolean independentWrite
    ) throws Exception {
        // Listeners on the bundle itself run first. Children are only visited once that result is
        // final, including after an outer suspension resumes.
        NativePacketResult outer = dispatchSingle(connection, direction, type, packet, independentWrite);
        if (outer.suspended()) {
            return suspendBundleOuter(connection, direction, type, packet, outer);
        }
        return dispatchBundleChildren(connection, direction, type, packet, outer);
    }

    private NativePacketResult dispatchBundleChildren(
            NativeConnectionContext connection,
            NativePacketDirection direction,
            PacketType<?> type,
            Object originalBundle,
            NativePacketResult outer
    ) throws Exception {
        // A cancelled or disconnected bundle has no children dispatched, and neither does any
        // bundle when no listener targets bundle children.
        if (outer.cancelled() || outer.disconnected() || !listeners.hasOutboundBundleChildListeners()) {
            return outer;
        }
        // If outer listeners replaced the bundle, its children are read from the replacement.
        Object bundle = outer.replaced() ? outer.replacement() : originalBundle;
        Iterable<?> packets = views.bundlePackets(type, bundle);
        // Starts at child index 0 with no replacement list; the list is only built once a child
        // changes.
        return dispatchBundleChildren(connection, direction, type, bundle, packets, packets.iterator(), 0, null, outer);
    }

    private NativePacketResult dispatchBundleChildren(
            NativeConnectionContext connection,
            NativePacketDirection direction,
            PacketType<?> type,
            Object bundle,
            Iterable<?> packets,
            Iterator<?> iterator,
            int index,
            ArrayList<Object> replacement,
            NativePacketResult outer
    ) throws Exception {
        // The iterator, index and replacement list are passed along so that a suspended child can
        // resume this loop exactly where it stopped.
        while (iterator.hasNext()) {
            Object child = Objects.requireNonNull(iterator.next(), "bundle child");
            // Each child is classified on its own and dispatched with independentWrite false.
            PacketType<?> childType = classifier.classify(connection, direction, child);
            NativePacketResult childResult = dispatch(connection, direction, childType, child, false);
            if (childResult.suspended()) {
                return suspendBundleChild(connection, direction, type, bundle, packets, iterator, index, replacement, outer, child, childResult);
            }
            // One disconnecting child ends the whole bundle; later children are not dispatched.
            if (childResult.disconnected()) {
                return inheritWriteCompletion(childResult, outer);
            }
            // For children [a, b, c] with b cancelled, the list is first built at index 1 as the
            // prefix [a], b is dropped, and c is appended, giving [a, c]. A replaced b would add
            // its replacement instead.
            if (childResult.cancelled() || childResult.replaced()) {
                if (replacement == null) {
                    replacement = copyPrefix(packets, index);
                }
                if (childResult.replaced()) {
                    replacement.add(childResult.replacement());
                }
            } else if (replacement != null) {
                replacement.add(child);
            }
            index++;
        }
        // When no child changed, the outer result is returned as is, keeping any replacement or
        // write completion set by bundle listeners.
        if (replacement == null) {
            return outer;
        }
        // The rebuilt bundle is derived from the bundle the children were read from.
        return inheritWriteCompletion(NativePacketResult.replace(views.replaceBundle(type, bundle, replacement)), outer);
    }

    /**
     * Keeps the result's own write completion if it has one; otherwise it adopts the outer
     * result's completion, if any.
     */
    private static NativePacketResult inheritWriteCompletion(NativePacketResult result, NativePacketResult outer) {
        NativePacketCompletion completion = outer.writeCompletion();
        return completion == null || result.writeCompletion() != null
                ? result
                : result.withWriteCompletion(completion);
    }

    private NativePacketResult suspendBundleOuter(
            NativeConnectionContext connection,
            NativePacketDirection direction,
            PacketType<?> type,
            Object packet,
            NativePacketResult suspended
    ) {
        ChainedSuspension completion = new ChainedSuspension();
        // When the outer suspension completes, its result goes through the same child stage as an
        // unsuspended outer result.
        completion.start(suspended, result -> dispatchBundleChildren(connection, direction, type, packet, result));
        return NativePacketResult.suspend(completion);
    }

    private NativePacketResult suspendBundleChild(
            NativeConnectionContext connection,
            NativePacketDirection direction,
            PacketType<?> type,
            Object bundle,
            Iterable<?> packets,
            Iterator<?> iterator,
            int index,
            ArrayList<Object> replacement,
            NativePacketResult outer,
            Object child,
            NativePacketResult suspended
    ) {
        ChainedSuspension completion = new ChainedSuspension();
        // The resumed child result is handled by the same rules as in the loop, and iteration then
        // continues at index + 1 with the same iterator.
        completion.start(suspended, result -> {
            ArrayList<Object> resumedReplacement = replacement;
            // A disconnect from a resumed child is returned as the child's own result, keeping the
            // bundle's write completion as an unsuspended child's does.
            if (result.disconnected()) {
                return inheritWriteCompletion(result, outer);
            }
            if (result.cancelled() || result.replaced()) {
                if (resumedReplacement == null) {
                    resumedReplacement = copyPrefix(packets, index);
                }
                if (result.replaced()) {
                    resumedReplacement.add(result.replacement());
                }
            } else if (resumedReplacement != null) {
                resumedReplacement.add(child);
            }
            return dispatchBundleChildren(connection, direction, type, bundle, packets, iterator, index + 1, resumedReplacement, outer);
        });
        return NativePacketResult.suspend(completion);
    }

    /**
     * Rebuilds the children already passed by iterating from the start. For a five-element list
     * with length 2 the capacity is 5; for a plain iterable it is 3, enough for the prefix plus
     * the current child's replacement.
     */
    private static ArrayList<Object> copyPrefix(Iterable<?> packets, int length) {
        int capacity = packets instanceof Collection<?> collection ? collection.size() : length + 1;
        ArrayList<Object> copy = new ArrayList<>(capacity);
        Iterator<?> prefix = packets.iterator();
        for (int index = 0; index < length; index++) {
            // If the iterable now yields fewer elements than were already dispatched, this fails
            // instead of silently building a short bundle.
            if (!prefix.hasNext()) {
                throw new IllegalStateException("Bundle child iterable changed during dispatch");
            }
            copy.add(prefix.next());
        }
        return copy;
    }

    /**
     * Turns the result of a finished suspension into the next result, which may itself be
     * suspended.
     */
    @FunctionalInterface
    private interface SuspendedResume {
        NativePacketResult resume(NativePacketResult previous) throws Exception;
    }

    /**
     * Presents a sequence of suspensions as one. The state moves from ACTIVE to FINISHED either
     * directly or through TERMINATED, and only the move into FINISHED completes the future.
     */
    private static final class ChainedSuspension implements NativePacketSuspension {
        private static final int ACTIVE = 0;
        private static final int TERMINATED = 1;
        private static final int FINISHED = 2;

        private final AtomicInteger state = new AtomicInteger();
        private final AtomicReference<NativePacketResult> current = new AtomicReference<>();
        private final AtomicReference<Throwable> termination = new AtomicReference<>();
        private final CompletableFuture<NativePacketResult> completion = new CompletableFuture<>();

        @Override
        public CompletionStage<NativePacketResult> completion() {
            return completion;
        }

        @Override
        public boolean terminate(Throwable cause) {
            Objects.requireNonNull(cause, "cause");
            // The cause is recorded first. A second terminate, or a terminate after finishing,
            // returns false.
            if (!termination.compareAndSet(null, cause) || !state.compareAndSet(ACTIVE, TERMINATED)) {
                return false;
            }
            NativePacketResult pending = current.get();
            // A pending suspension is handed the cause. When its completion arrives, the callback
            // in start() sees TERMINATED and finishes with the recorded cause.
            if (pending != null && pending.suspended()) {
                pending.terminateSuspension(cause);
            } else {
                finishTermination();
            }
            return true;
        }

        private void start(NativePacketResult suspended, SuspendedResume resume) {
            current.set(suspended);
            suspended.completion().whenComplete((result, failure) -> {
                // Termination takes precedence over both success and failure of the inner stage.
                if (state.get() == TERMINATED) {
                    finishTermination();
                    return;
                }
                if (failure != null) {
                    fail(failure);
                    return;
                }
                try {
                    // An exception from resume becomes an exceptional completion of the chain.
                    follow(resume.resume(result));
                } catch (Exception | LinkageError caught) {
                    fail(caught);
                }
            });
        }

        private void follow(NativePacketResult result) {
            if (state.get() == TERMINATED) {
                // After termination, a new suspended result is handed the recorded cause; a result
                // that is not suspended, or refuses the cause, ends the chain at once.
                if (!result.suspended() || !result.terminateSuspension(termination.get())) {
                    finishTermination();
                }
                return;
            }
            if (!result.suspended()) {
                // This CAS loses if terminate ran concurrently; the termination cause is then
                // reported instead of the result.
                if (state.compareAndSet(ACTIVE, FINISHED)) {
                    current.set(null);
                    completion.complete(result);
                } else {
                    finishTermination();
                }
                return;
            }
            // A further suspension is followed with an identity resume, so its result becomes
            // final unless it suspends again.
            start(result, next -> next);
        }

        private void fail(Throwable failure) {
            // If termination already happened, the failure is dropped and the termination cause is
            // reported.
            if (state.compareAndSet(ACTIVE, FINISHED)) {
                current.set(null);
                completion.completeExceptionally(failure);
            } else {
                finishTermination();
            }
        }

        private void finishTermination() {
            // Only one caller can move TERMINATED to FINISHED, so concurrent calls from terminate,
            // the callback and follow complete the future once.
            if (!state.compareAndSet(TERMINATED, FINISHED)) {
                return;
            }
            current.set(null);
            completion.completeExceptionally(termination.get());
        }
    }

    private NativePacketResult dispatch(PacketDispatchContext event, ListenerChain chain, int startIndex, SyncContinuation continuation) throws Exception {
        // startIndex is above 0 when a dispatch continues after a synchronized pause or after
        // synchronized access proved unavailable.
        for (int index = startIndex; index < chain.size(); index++) {
            // Once the packet is cancelled, listeners that did not opt in to receiving cancelled
            // packets are skipped.
            if (event.isCancelled() && !chain.receiveCancelled(index)) {
                continue;
            }
            ListenerFailurePolicy policy = chain.failurePolicy(index);
            // A checkpoint is taken before the listener runs, so that failure() can roll back
            // exactly that listener's changes.
            if (policy == ListenerFailurePolicy.KEEP_PRIOR_CHANGES || policy == ListenerFailurePolicy.CANCEL_PACKET) {
                event.checkpoint();
            }
            event.listenerOwner(chain.owner(index));
            // MONITOR listeners see the packet as read-only; all other priorities may change it.
            event.mutable(chain.priority(index) != ListenerPriority.MONITOR);
            try {
                chain.invoke(index, event);
            } catch (Exception | LinkageError listenerFailure) {
                // A sync request left by a failing listener is discarded, so it is never
                // scheduled.
                event.takeSyncRequest();
                NativePacketResult failed = failure(event, chain, index, policy, listenerFailure);
                if (failed != null) {
                    return failed;
                }
                // A null from failure() means the policy allows the chain to go on from the
                // restored state.
                continue;
            }

            // This listener's changes are not committed here; they are committed in resume() once
            // the synchronized part has run, or in suspend() when it is skipped.
            PacketSyncRequest request = event.takeSyncRequest();
            if (request != null) {
                return suspend(event, chain, index + 1, index, policy, request, continuation);
            }
            // Committing after each listener sets the state that a later failure rolls back to.
            event.commit();
        }
        // Clears the last listener's owner and read-only flag before the result is built.
        event.listenerOwner(null);
        event.mutable(true);
        return event.finish();
    }

    /**
     * Applies a listener's failure policy. It returns a final result, rethrows, or returns null
     * when dispatch should continue with the next listener.
     */
    private NativePacketResult failure(
            PacketDispatchContext event,
            ListenerChain chain,
            int listenerIndex,
            ListenerFailurePolicy policy,
            Throwable failure
    ) throws Exception {
        // PROPAGATE rethrows the original throwable; dispatchSingle then fails the write
        // completions.
        if (policy == ListenerFailurePolicy.PROPAGATE) {
            if (failure instanceof Exception exception) throw exception;
            throw (LinkageError) failure;
        }
        // The warning is keyed by the owner's class name, so all instances of one listener class
        // share one rate limit per type and policy.
        String ownerType = chain.owner(listenerIndex).getClass().getName();
        if (failureLogs.acquire(ownerType, event.type().index(), policy)) {
            logger.log(
                    System.Logger.Level.WARNING,
                    String.format(
                            "Packet listener failed: owner=%s, type=%s, direction=%s, phase=%s, connection=%d, policy=%s",
                            ownerType,
                            event.type().key(),
                            event.direction(),
                            event.phase(),
                            event.connection().id(),
                            policy
                    ),
                    failure
            );
        }
        // PASS_ORIGINAL and DISCONNECT end the chain at once; no later listener runs.
        if (policy == ListenerFailurePolicy.PASS_ORIGINAL) {
            return NativePacketResult.pass();
        }
        if (policy == ListenerFailurePolicy.DISCONNECT) {
            return NativePacketResult.disconnect();
        }
        // Other policies roll back to the checkpoint. With KEEP_PRIOR_CHANGES, if listeners 0 and
        // 1 committed and listener 2 changed a field then threw, the packet returns to its state
        // after listener 1 and listener 3 runs next.
        event.mutable(true);
        event.restore();
        if (policy == ListenerFailurePolicy.CANCEL_PACKET) {
            event.setCancelled(true);
        }
        return null;
    }

    private NativePacketResult suspend(
            PacketDispatchContext event,
            ListenerChain chain,
            int nextIndex,
            int listenerIndex,
            ListenerFailurePolicy policy,
            PacketSyncRequest request,
            SyncContinuation existing
    ) throws Exception {
        // && binds before ||, so synchronizedAccess is only required for requests that are not
        // global.
        if (scheduler == null || schedulerOwner == null || !request.global() && synchronizedAccess == null) {
            NativePacketResult failed = failure(event, chain, listenerIndex, policy, new UnsupportedOperationException("Synchronized packet access is unavailable"));
            // Missing access is treated like the listener throwing. If its policy allows it, the
            // rest of the chain runs synchronously from the next listener.
            return failed != null ? failed : dispatch(event, chain, nextIndex, existing);
        }
        Object association = event.playerAssociation();
        Object player = event.platformPlayer();
        // A closed connection gets no scheduling; the packet is finished as cancelled.
        if (event.connectionClosed() || !event.connection().isOpen()) {
            event.setCancelled(true);
            return event.finish();
        }
        // An entity-bound request with no player or association skips the synchronized part; the
        // listener's own changes are committed and the chain continues.
        if (!request.global() && request.regionLocation() == null && (association == null || player == null)) {
            event.commit();
            return dispatch(event, chain, nextIndex, existing);
        }
        // Nested requests reuse the existing continuation, so the caller's single suspension
        // covers every gate.
        SyncContinuation continuation = existing == null
                ? new SyncContinuation(event)
                : existing;
        // schedule() may already have fired or terminated the gate before returning; the caller
        // still receives the continuation as its suspension.
        new SyncGate(chain, nextIndex, listenerIndex, policy, request, player, association, continuation).schedule();
        return NativePacketResult.suspend(continuation);
    }

    @Override
    public void connectionClosed(NativeConnectionContext connection, Throwable cause) {
        // Fails the connection's pending completions and drops its handle, so a later dispatch on
        // this connection attaches a new one.
        listeners.completions().failConnection(connection, cause);
        connection.dispatcherAttachment(null);
    }

    /**
     * Double-checked creation: a fast unsynchronized read, then a re-check under the connection's
     * monitor, so two threads cannot attach different handles.
     */
    public static ConnectionHandle connectionHandle(
            NativeConnectionContext nativeConnection,
            ListenerRegistry listeners
    ) {
        Object current = nativeConnection.dispatcherAttachment();
        if (current instanceof DefaultConnectionHandle handle) {
            return handle;
        }
        synchronized (nativeConnection) {
            current = nativeConnection.dispatcherAttachment();
            if (current instanceof DefaultConnectionHandle handle) {
                return handle;
            }
            DefaultConnectionHandle created = new DefaultConnectionHandle(nativeConnection, listeners.completions());
            nativeConnection.dispatcherAttachment(created);
            return created;
        }
    }

    /**
     * The suspension returned while synchronized listeners run; it owns the event until it ends
     * and tracks one registered gate at a time. ACTIVE ends in FINISHED directly through complete
     * or fail, through TERMINATED from an outside cause, which completes exceptionally, or through
     * CANCELLED when the connection or player is gone, which completes normally with a cancelled
     * packet.
     */
    private final class SyncContinuation implements NativePacketSuspension {
        private static final int ACTIVE = 0;
        private static final int TERMINATED = 1;
        private static final int FINISHED = 2;
        private static final int CANCELLED = 3;

        private final AtomicInteger state = new AtomicInteger();
        private final AtomicReference<SyncGate> gate = new AtomicReference<>();
        private final AtomicReference<Throwable> termination = new AtomicReference<>();
        private final CompletableFuture<NativePacketResult> completion = new CompletableFuture<>();
        private EventLoopHandle eventLoop;
        private PacketDispatchContext event;

        private SyncContinuation(PacketDispatchContext event) {
            this.event = event;
            this.eventLoop = event.connection().eventLoop();
        }

        @Override
        public CompletionStage<NativePacketResult> completion() {
            return completion;
        }

        @Override
        public boolean terminate(Throwable cause) {
            Objects.requireNonNull(cause, "cause");
            if (!termination.compareAndSet(null, cause) || !state.compareAndSet(ACTIVE, TERMINATED)) {
                return false;
            }
            SyncGate current = gate.get();
            if (current == null) {
                finishTermination();
            } else {
                // A registered gate decides when termination finishes; if its listener is running,
                // finishing waits until the listener returns.
                current.terminate();
            }
            return true;
        }

        private boolean active() {
            return state.get() == ACTIVE;
        }

        /**
         * Unlike terminate, cancel ends the dispatch normally with the packet cancelled instead of
         * with an exception.
         */
        private void cancel() {
            if (!state.compareAndSet(ACTIVE, CANCELLED)) {
                return;
            }
            SyncGate current = gate.get();
            if (current == null) {
                finishTermination();
            } else {
                current.terminate();
            }
        }

        private PacketDispatchContext event() {
            return event;
        }

        /**
         * If termination or cancellation came before this gate registered, the gate is stopped at
         * once, and schedule() then sees that it is no longer WAITING.
         */
        private void register(SyncGate value) {
            gate.set(value);
            if (!active()) {
                value.terminate();
            }
        }

        /**
         * The CAS leaves a newer nested gate registered when an older gate finishes after it.
         */
        private void clear(SyncGate value) {
            gate.compareAndSet(value, null);
        }

        /**
         * A continuation that is no longer active is ended by the termination path instead.
         */
        private void complete(NativePacketResult result) {
            if (!state.compareAndSet(ACTIVE, FINISHED)) {
                finishTermination();
                return;
            }
            finishEvent();
            completion.complete(result);
        }

        private void fail(Throwable failure) {
            if (!state.compareAndSet(ACTIVE, FINISHED)) {
                finishTermination();
                return;
            }
            PacketDispatchContext current = event;
            if (current != null) current.failWriteCompletions(failure);
            finishEvent();
            completion.completeExceptionally(failure);
        }

        private void finishTermination() {
            // In the CANCELLED case the event is made writable, marked cancelled and finished into
            // a normal result; in the TERMINATED case the recorded cause is reported.
            Runnable finish = () -> {
                if (state.compareAndSet(CANCELLED, FINISHED)) {
                    PacketDispatchContext current = event;
                    current.mutable(true);
                    current.setCancelled(true);
                    NativePacketResult result = current.finish();
                    finishEvent();
                    completion.complete(result);
                    return;
                }
                if (!state.compareAndSet(TERMINATED, FINISHED)) {
                    return;
                }
                finishEvent();
                completion.completeExceptionally(termination.get());
            };
            // The finish runs inline when already on the event loop, or when finishEvent has
            // cleared the loop; otherwise it is posted to the loop.
            EventLoopHandle loop = eventLoop;
            if (loop == null || loop.inEventLoop()) {
                finish.run();
            } else {
                loop.execute(finish);
            }
        }

        /**
         * Clears every reference and invalidates the event; after this, event() returns null.
         */
        private void finishEvent() {
            PacketDispatchContext current = event;
            event = null;
            eventLoop = null;
            gate.set(null);
            if (current != null) {
                current.invalidate();
            }
        }
    }

    /**
     * Forwards each lookup to the native access created for this player and region location.
     */
    private record Access(Object player, NativeSynchronizedAccess.Access nativeAccess) implements SynchronizedPacketAccess {
        @Override
        public Object entity(int entityId) {
            return nativeAccess.entity(entityId);
        }

        @Override
        public Object location(double x, double y, double z) {
            return nativeAccess.location(x, y, z);
        }

        @Override
        public Object block(int x, int y, int z) {
            return nativeAccess.block(x, y, z);
        }

        @Override
        public Object chunk(int x, int z) {
            return nativeAccess.chunk(x, z);
        }

    }
    /**
     * One scheduled synchronized run of a listener. WAITING lasts until the task or the timeout
     * fires, RUNNING covers the listener, READY waits for the event-loop hop, RESUMING continues
     * dispatch, and TERMINATED or DONE end it. Each move is a CAS, so only one of run, timeout,
     * scheduling failure or terminate leaves WAITING.
     */
    private final class SyncGate {
        private static final int WAITING = 0;
        private static final int RUNNING = 1;
        private static final int READY = 2;
        private static final int RESUMING = 3;
        private static final int TERMINATED = 4;
        private static final int DONE = 5;

        private final AtomicInteger state = new AtomicInteger();
        /**
         * Fields that detach() clears are not final.
         */
        private ListenerChain chain;
        private final int nextIndex;
        private final int listenerIndex;
        private final ListenerFailurePolicy policy;
        private PacketSyncRequest request;
        private Object player;
        private Object association;
        private final SyncContinuation continuation;
        private EventLoopHandle eventLoop;
        private SchedulerAccess.ScheduledTask timeout;
        private SchedulerAccess.ScheduledTask scheduled;

        private SyncGate(
                ListenerChain chain,
                int nextIndex,
                int listenerIndex,
                ListenerFailurePolicy policy,
                PacketSyncRequest request,
                Object player,
                Object association,
                SyncContinuation continuation
        ) {
            this.chain = chain;
            this.nextIndex = nextIndex;
            this.listenerIndex = listenerIndex;
            this.policy = policy;
            this.request = request;
            this.player = player;
            this.association = association;
            this.continuation = continuation;
            this.eventLoop = continuation.eventLoop;
        }

        private void schedule() {
            // Read before register, because register may terminate the gate and detach() would
            // null these fields.
            PacketSyncRequest currentRequest = request;
            Object currentPlayer = player;
            continuation.register(this);
            if (state.get() != WAITING) return;
            try {
                // The timeout is armed first on the global scheduler with a delay of 100, matching
                // the 100 ticks in its message.
                trackTask(scheduler.globalLater(schedulerOwner, this::timeout, 100L), true);
                // The timeout or a termination may already have fired while the timeout was being
                // scheduled.
                if (state.get() != WAITING) return;
                SchedulerAccess.ScheduledTask task;
                // Global requests go to the global scheduler; requests without a region location
                // go to the player's entity scheduler with a retired callback; all others go to
                // the region at their location.
                if (currentRequest.global()) {
                    task = scheduler.global(currentRequest.owner(), this::run);
                } else if (currentRequest.regionLocation() == null) {
                    task = scheduler.entity(currentRequest.owner(), currentPlayer, this::run, this::retired);
                } else {
                    task = scheduler.region(currentRequest.owner(), currentRequest.regionLocation(), this::run);
                }
                trackTask(task, false);
            } catch (RuntimeException | LinkageError failure) {
                finish(failure);
            }
        }

        private void run() {
            // Only one of run and timeout can leave WAITING.
            if (!state.compareAndSet(WAITING, RUNNING)) return;
            Throwable failure = null;
            try {
                PacketSyncRequest currentRequest = request;
                PacketDispatchContext event = continuation.event();
                // For entity-bound requests, a player or association that is no longer the same
                // object as at scheduling cancels the packet, so the listener never runs against
                // another player.
                if (event.connectionClosed() || !event.connection().isOpen()
                        || !currentRequest.global() && currentRequest.regionLocation() == null
                        && (event.playerAssociation() != association || event.platformPlayer() != player)) {
                    // Cancelling terminates this gate. Because it is RUNNING, terminate() leaves
                    // the finishing to the end of this method.
                    continuation.cancel();
                } else if (currentRequest.global()) {
                    currentRequest.globalListener().onPacket(event);
                } else {
                    NativeSynchronizedAccess.Access nativeAccess = synchronizedAccess.create(player, currentRequest.regionLocation());
                    currentRequest.listener().onPacket(event, new Access(player, nativeAccess));
                }
            } catch (Exception | LinkageError caught) {
                // The failure is not thrown; it goes to resume so the listener's failure policy is
                // applied on the event loop.
                failure = caught;
            }
            if (state.compareAndSet(RUNNING, READY)) {
                cancelTasks();
                resume(failure);
                return;
            }
            // A termination that arrived while the listener ran is finished here.
            if (state.get() == TERMINATED) {
                cancelTasks();
                continuation.finishTermination();
                detach();
            }
        }

        /**
         * Called when the entity task will not run; while still waiting, the packet ends
         * cancelled.
         */
        private void retired() {
            if (state.get() == WAITING) {
                continuation.cancel();
            }
        }

        private void timeout() {
            finish(new TimeoutException("Synchronized packet access did not start within 100 ticks"));
        }

        private void finish(Throwable failure) {
            // Only from WAITING, so a timeout after the listener has started is ignored.
            if (!state.compareAndSet(WAITING, READY)) return;
            cancelTasks();
            resume(failure);
        }

        private void terminate() {
            while (true) {
                int current = state.get();
                if (current == TERMINATED || current == DONE) return;
                // An active resume finishes by itself and sets DONE, so it is left alone.
                if (current == RESUMING) return;
                if (state.compareAndSet(current, TERMINATED)) {
                    cancelTasks();
                    // From RUNNING, run() finishes after the listener returns. From WAITING or
                    // READY it finishes now, and a queued resume then fails its READY to RESUMING
                    // check and does nothing.
                    if (current != RUNNING) {
                        continuation.finishTermination();
                        detach();
                    }
                    return;
                }
            }
        }

        /**
         * Synchronized with cancelTasks. A handle that arrives after the gate reached READY or
         * beyond is cancelled at once instead of stored, so no task outlives the gate.
         */
        private synchronized void trackTask(SchedulerAccess.ScheduledTask task, boolean isTimeout) {
            if (state.get() >= READY) task.cancel();
            else if (isTimeout) timeout = task;
            else scheduled = task;
        }

        private synchronized void cancelTasks() {
            SchedulerAccess.ScheduledTask task = timeout;
            timeout = null;
            if (task != null) task.cancel();
            task = scheduled;
            scheduled = null;
            if (task != null) task.cancel();
        }

        private void resume(Throwable synchronizedFailure) {
            EventLoopHandle loop = eventLoop;
            // Dispatch state is only touched again on the connection's event loop.
            loop.execute(() -> {
                // terminate() may have taken the gate out of READY first.
                if (!state.compareAndSet(READY, RESUMING)) return;
                // The continuation was cancelled or terminated while this resume was queued.
                if (!continuation.active()) {
                    state.set(TERMINATED);
                    continuation.finishTermination();
                    detach();
                    return;
                }
                try {
                    PacketDispatchContext event = continuation.event();
                    // A closed connection becomes a failure of the continuation, which also fails
                    // its write completions.
                    if (event.connectionClosed() || !event.connection().isOpen()) throw new IllegalStateException("Packet connection closed while synchronized");
                    NativePacketResult result;
                    // A synchronized failure goes through the listener's policy, and any request
                    // it left is discarded first.
                    if (synchronizedFailure != null) {
                        event.takeSyncRequest();
                        result = failure(event, chain, listenerIndex, policy, synchronizedFailure);
                        if (result == null) result = dispatch(event, chain, nextIndex, continuation);
                    } else {
                        // The synchronized listener may request access again; a new gate is then
                        // scheduled with the same continuation.
                        PacketSyncRequest nested = event.takeSyncRequest();
                        if (nested == null) {
                            event.commit();
                            result = dispatch(event, chain, nextIndex, continuation);
                        } else {
                            result = suspend(event, chain, nextIndex, listenerIndex, policy, nested, continuation);
                        }
                    }
                    // A suspended result means a new gate now owns completion of the continuation.
                    if (!result.suspended()) {
                        continuation.complete(result);
                    }
                } catch (Exception | LinkageError failure) {
                    continuation.fail(failure);
                } finally {
                    // DONE is set on every path. clear() only removes this gate, so a nested gate
                    // registered above stays.
                    state.set(DONE);
                    continuation.clear(this);
                    detach();
                }
            });
        }

        private void detach() {
            // Drop references so a finished gate does not keep listener and packet state alive.
            chain = null;
            request = null;
            player = null;
            association = null;
            eventLoop = null;
            continuation.clear(this);
        }
    }
}
