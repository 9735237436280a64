/*
 * Tracks the mutable state of one channel: protocol phases, identity, client language and
 * protocol, a player-association token, a dispatcher attachment and the runtime operations. Every
 * mutable field except bypassDepth is volatile. The identity, language, protocol, association,
 * player, isOpen and operations getters consult closed(), which is true after close() or once the
 * lifecycle stops accepting new work, and then hide the stored values. state() derives a
 * ConnectionState from these fields.
 */
package beer.devs.nativepackets.adapterapi;

import beer.devs.nativepackets.api.ConnectionIdentity;
import beer.devs.nativepackets.api.ConnectionState;
import beer.devs.nativepackets.api.ProtocolVersion;

import java.util.Objects;

/** State shared by all listeners attached to one exact native channel. */
public final class NativeConnectionContext {
    private final long id;
    private final String adapterId;
    private final boolean lateInjection;
    private volatile NativeProtocolPhase inboundPhase;
    private volatile NativeProtocolPhase outboundPhase;
    /**
     * Counts nested runBypassed calls. bypassed() is true while the count is nonzero, and close()
     * resets it.
     */
    private int bypassDepth;
    private volatile boolean closed;
    private volatile ConnectionIdentity identity;
    private volatile String clientLanguage;
    private volatile ProtocolVersion clientProtocol = ProtocolVersion.UNKNOWN;
    /**
     * Holds a fresh Object for each association, so identity comparison tells successive
     * associations apart.
     */
    private volatile Object playerAssociation;
    private volatile Object dispatcherAttachment;
    private volatile NativeConnectionOperations operations;
    private final NativeRuntimeLifecycle lifecycle;

    public NativeConnectionContext(
            long id,
            String adapterId,
            boolean lateInjection,
            NativeProtocolPhase inboundPhase,
            NativeProtocolPhase outboundPhase) {
        // Uses NativeRuntimeLifecycle.alreadyRunning() as the lifecycle that closed() consults.
        this(id, adapterId, lateInjection, inboundPhase, outboundPhase,
                NativeRuntimeLifecycle.alreadyRunning());
    }

    public NativeConnectionContext(
            long id,
            String adapterId,
            boolean lateInjection,
            NativeProtocolPhase inboundPhase,
            NativeProtocolPhase outboundPhase,
            NativeRuntimeLifecycle lifecycle) {
        this.id = id;
        this.adapterId = Objects.requireNonNull(adapterId, "adapterId");
        this.lateInjection = lateInjection;
        this.inboundPhase = Objects.requireNonNull(inboundPhase, "inboundPhase");
        this.outboundPhase = Objects.requireNonNull(outboundPhase, "outboundPhase");
        this.lifecycle = Objects.requireNonNull(lifecycle, "lifecycle");
    }

    public long id() { return id; }
    public String adapterId() { return adapterId; }
    public boolean lateInjection() { return lateInjection; }
    public NativeProtocolPhase inboundPhase() { return inboundPhase; }
    public NativeProtocolPhase outboundPhase() { return outboundPhase; }

    public void inboundPhase(NativeProtocolPhase phase) {
        inboundPhase = Objects.requireNonNull(phase, "phase");
    }

    public void outboundPhase(NativeProtocolPhase phase) {
        outboundPhase = Objects.requireNonNull(phase, "phase");
    }
    public ConnectionIdentity identity() { return closed() ? null : identity; }

    /**
     * Sets the identity only once. Later calls, and calls after closing, are ignored, and null is
     * rejected only when it would actually be stored.
     */
    public void authenticate(ConnectionIdentity value) {
        if (identity == null && !closed()) {
            identity = Objects.requireNonNull(value, "value");
        }
    }

    public String clientLanguage() { return closed() ? null : clientLanguage; }

    /**
     * Unlike authenticate, this overwrites any earlier value.
     */
    public void clientLanguage(String value) {
        if (!closed()) {
            clientLanguage = Objects.requireNonNull(value, "value");
        }
    }

    /** Protocol negotiated by this exact connection. */
    public ProtocolVersion clientProtocol() {
        return closed() ? ProtocolVersion.UNKNOWN : clientProtocol;
    }

    public void clientProtocol(ProtocolVersion value) {
        if (!closed()) {
            clientProtocol = Objects.requireNonNull(value, "value");
        }
    }

    /** Marks the exact lifetime of the platform player currently associated with this channel. */
    public void playerAssociated() {
        // Each call replaces the token even when already associated, so holders of an older token
        // can see that it changed.
        if (!closed()) {
            playerAssociation = new Object();
        }
    }

    /** Removes the player-lifetime state without erasing authentication or language. */
    public void playerDisconnected() {
        playerAssociation = null;
    }

    /** Opaque identity of this exact player association; {@code null} before association or after disconnect. */
    public Object playerAssociation() {
        return closed() ? null : playerAssociation;
    }
    public Object platformPlayer() {
        // operations is read once into a local, so the null check and the call use the same
        // instance.
        final var current = operations;
        return playerAssociation != null && !closed() && current != null
                ? current.platformPlayer()
                : null;
    }
    public boolean isOpen() {
        final var current = operations;
        return current != null && !closed() && current.isOpen();
    }

    /**
     * Checks run in this order: closed, association with both phases PLAY, association alone,
     * either phase CONFIGURATION, then identity. For example, an associated channel whose outbound
     * phase is still CONFIGURATION yields PLAYER_ASSOCIATED.
     */
    public ConnectionState state() {
        if (closed()) return ConnectionState.CLOSED;
        if (playerAssociation != null
                && inboundPhase == NativeProtocolPhase.PLAY
                && outboundPhase == NativeProtocolPhase.PLAY) {
            return ConnectionState.PLAY;
        }
        if (playerAssociation != null) return ConnectionState.PLAYER_ASSOCIATED;
        if (inboundPhase == NativeProtocolPhase.CONFIGURATION
                || outboundPhase == NativeProtocolPhase.CONFIGURATION) {
            return ConnectionState.CONFIGURATION;
        }
        return identity == null ? ConnectionState.CONNECTED : ConnectionState.AUTHENTICATED;
    }

    public boolean bypassed() { return bypassDepth != 0; }

    public void runBypassed(Runnable operation) {
        bypassDepth++;
        try {
            // The finally restores the depth even when the operation throws; nested calls stay
            // bypassed until the outermost returns. A close() inside has already zeroed it.
            operation.run();
        } finally {
            if (bypassDepth > 0) bypassDepth--;
        }
    }

    public Object dispatcherAttachment() { return dispatcherAttachment; }

    /**
     * Accepts null and stores the value even when closed; close() clears it.
     */
    public void dispatcherAttachment(Object attachment) {
        dispatcherAttachment = attachment;
    }

    /** Runtime-owned verbs for the player currently attached to this exact channel. */
    public NativeConnectionOperations operations() {
        // Throws when closed or before operations(...) has been set, whereas operationsIfPresent()
        // returns null instead.
        final var current = operationsIfPresent();
        if (current == null) throw new IllegalStateException("Native connection operations are unavailable");
        return current;
    }

    public NativeConnectionOperations operationsIfPresent() {
        final var current = operations;
        return closed() ? null : current;
    }

    /**
     * The value is stored even after close, but operationsIfPresent() still hides it while
     * closed() holds.
     */
    public void operations(NativeConnectionOperations newOperations) {
        operations = Objects.requireNonNull(newOperations, "newOperations");
    }
    /**
     * A lifecycle shutdown changes no fields; it only hides them through the getters.
     */
    public boolean closed() { return closed || !lifecycle.acceptingNewWork(); }

    /**
     * Sets closed first so the getters stop returning values before the fields are cleared; the
     * final fields and the lifecycle stay. Calling it again changes nothing further.
     */
    public void close() {
        closed = true;
        inboundPhase = NativeProtocolPhase.CLOSED;
        outboundPhase = NativeProtocolPhase.CLOSED;
        bypassDepth = 0;
        identity = null;
        clientLanguage = null;
        clientProtocol = ProtocolVersion.UNKNOWN;
        playerAssociation = null;
        dispatcherAttachment = null;
        operations = null;
    }
}
