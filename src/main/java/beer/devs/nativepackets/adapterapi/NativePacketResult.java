/*
 * Immutable outcome of dispatching one native packet: pass, cancel, replace with another packet,
 * disconnect, or suspend until a later result arrives. Pass, cancel and disconnect are shared
 * singletons, while replace and suspend allocate a new result. The replacement field does double
 * duty, holding the new packet for replace and the NativePacketSuspension for suspend, so the
 * accessors check the kind before casting. withWriteCompletion attaches a completion once by
 * returning a copy.
 */
package beer.devs.nativepackets.adapterapi;

import java.util.Objects;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;

/** Adapter-facing packet result. */
public final class NativePacketResult {
    private static final int PASS_KIND = 0, CANCEL_KIND = 1, REPLACE_KIND = 2, DISCONNECT_KIND = 3, SUSPEND_KIND = 4;
    /**
     * Shared because they carry no data; withWriteCompletion copies instead of changing them.
     */
    private static final NativePacketResult PASS = new NativePacketResult(PASS_KIND, null);
    private static final NativePacketResult CANCEL = new NativePacketResult(CANCEL_KIND, null);
    private static final NativePacketResult DISCONNECT = new NativePacketResult(DISCONNECT_KIND, null);

    private final int kind;
    private final Object replacement;
    /**
     * Null until withWriteCompletion attaches one.
     */
    private final NativePacketCompletion writeCompletion;

    private NativePacketResult(int kind, Object replacement) { this(kind, replacement, null); }
    private NativePacketResult(int kind, Object replacement, NativePacketCompletion writeCompletion) { this.kind = kind; this.replacement = replacement; this.writeCompletion = writeCompletion; }

    public static NativePacketResult pass() { return PASS; }
    public static NativePacketResult cancel() { return CANCEL; }
    /**
     * Rejects null, so replacement() never returns null for a replace result.
     */
    public static NativePacketResult replace(Object newNativePacket) { return new NativePacketResult(REPLACE_KIND, Objects.requireNonNull(newNativePacket, "replacement")); }
    public static NativePacketResult disconnect() { return DISCONNECT; }
    /** Wraps the stage in a private future that can be terminated independently. */
    public static NativePacketResult suspend(CompletionStage<NativePacketResult> completion) {
        Objects.requireNonNull(completion, "completion");
        // Mirrors the caller's stage into a new future, so terminate can fail the mirror without
        // touching the caller's stage. Whichever completes first wins, and a later completion of
        // the other is ignored.
        CompletableFuture<NativePacketResult> cancellable = new CompletableFuture<NativePacketResult>();
        completion.whenComplete((decided, failure) -> {
            if (failure != null) cancellable.completeExceptionally(failure);
            else cancellable.complete(decided);
        });
        return suspend(new NativePacketSuspension() {
            @Override public CompletionStage<NativePacketResult> completion() { return cancellable; }
            // Returns false if the mirror has already completed, which matches
            // NativePacketSuspension's contract.
            @Override public boolean terminate(Throwable failure) { return cancellable.completeExceptionally(Objects.requireNonNull(failure, "cause")); }
        });
    }
    public static NativePacketResult suspend(NativePacketSuspension suspension) { return new NativePacketResult(SUSPEND_KIND, Objects.requireNonNull(suspension, "suspension")); }

    public boolean cancelled() { return kind == CANCEL_KIND; }
    public boolean replaced() { return kind == REPLACE_KIND; }
    public boolean disconnected() { return kind == DISCONNECT_KIND; }
    public boolean suspended() { return kind == SUSPEND_KIND; }
    public CompletionStage<NativePacketResult> completion() {
        // Throws unless the result is suspended, because for other kinds the shared field holds
        // null or a packet.
        if (!suspended()) throw new IllegalStateException("Packet result is not suspended");
        return ((NativePacketSuspension) replacement).completion();
    }
    public boolean terminateSuspension(Throwable cause) {
        if (!suspended()) throw new IllegalStateException("Packet result is not suspended");
        return ((NativePacketSuspension) replacement).terminate(Objects.requireNonNull(cause, "cause"));
    }
    /**
     * Guarded the same way, so a suspension is never returned as a packet.
     */
    public Object replacement() { if (!replaced()) throw new IllegalStateException("Packet result has no replacement"); return replacement; }
    public NativePacketResult withWriteCompletion(NativePacketCompletion completion) {
        Objects.requireNonNull(completion, "completion");
        // One completion per result: attaching a second throws instead of overwriting. The copy
        // keeps kind and replacement, so a suspended result stays suspended.
        if (writeCompletion != null) throw new IllegalStateException("Write completion is already attached");
        return new NativePacketResult(kind, replacement, completion);
    }
    public NativePacketCompletion writeCompletion() { return writeCompletion; }
}
