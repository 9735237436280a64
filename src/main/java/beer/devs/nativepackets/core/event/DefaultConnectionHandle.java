/*
 * Exposes a native connection context through the public ConnectionHandle API, reading identity,
 * protocol and state straight from the context and translating its protocol phases into public
 * ones. Packet operations are forwarded to the context's operations object. The overloads taking
 * an owner and completion share one path, which registers the completion in a tracker group before
 * sending or writing. Client-specific packets are refused unless the connection is open, in the
 * PLAY phase outbound, and speaking exactly the protocol the packet was built for. Fast batching
 * and capability queries use the optional operations lookup and report false when none are
 * present.
 */
package beer.devs.nativepackets.core.event;

import beer.devs.nativepackets.adapterapi.NativeConnectionContext;
import beer.devs.nativepackets.adapterapi.NativeConnectionOperations;
import beer.devs.nativepackets.adapterapi.NativeProtocolPhase;
import beer.devs.nativepackets.api.ClientMannequinPacket;
import beer.devs.nativepackets.api.ConnectionHandle;
import beer.devs.nativepackets.api.ConnectionIdentity;
import beer.devs.nativepackets.api.ConnectionState;
import beer.devs.nativepackets.api.EventLoopHandle;
import beer.devs.nativepackets.api.FastPacketBatch;
import beer.devs.nativepackets.api.FastPacketCapability;
import beer.devs.nativepackets.api.PacketSendCompletion;
import beer.devs.nativepackets.api.PacketSendResult;
import beer.devs.nativepackets.api.ProtocolPhase;
import beer.devs.nativepackets.api.ProtocolVersion;

import java.util.Objects;
import java.util.function.Consumer;

final class DefaultConnectionHandle implements ConnectionHandle {
    private final NativeConnectionContext nativeContext;
    /**
     * Supplies the completion groups used by tracked sends; it may belong to this handle alone or
     * be shared through the second constructor.
     */
    private final PacketSendCompletionTracker completions;

    DefaultConnectionHandle(final NativeConnectionContext nativeContext) {
        // Each handle built this way gets a tracker of its own.
        this(nativeContext, new PacketSendCompletionTracker());
    }

    DefaultConnectionHandle(
            final NativeConnectionContext nativeContext,
            final PacketSendCompletionTracker completions) {
        this.nativeContext = nativeContext;
        this.completions = completions;
    }

    @Override
    public long id() {
        return this.nativeContext.id();
    }

    @Override
    public Object nativeChannel() {
        // Returns null once the context is closed, so the operations object is not consulted for a
        // closed connection.
        return this.nativeContext.closed() ? null : this.nativeContext.operations().nativeChannel();
    }

    @Override
    public String adapterId() {
        return this.nativeContext.adapterId();
    }

    @Override
    public ConnectionIdentity identity() {
        return this.nativeContext.identity();
    }

    @Override
    public String clientLanguage() {
        return this.nativeContext.clientLanguage();
    }

    @Override
    public ProtocolVersion clientProtocol() {
        return this.nativeContext.clientProtocol();
    }

    @Override
    public ConnectionState state() {
        return this.nativeContext.state();
    }

    @Override
    public ProtocolPhase inboundPhase() {
        return phase(this.nativeContext.inboundPhase());
    }

    @Override
    public ProtocolPhase outboundPhase() {
        return phase(this.nativeContext.outboundPhase());
    }

    @Override
    public void send(final Object nativePacket) {
        // The false flag marks a non-silent send; sendSilently passes true in the same position.
        this.nativeContext.operations().send(nativePacket, false);
    }

    @Override
    public void sendDisplayInterpolation(final int clientProtocol, final int entityId, final int duration) {
        // Validation runs before the operations call, so a closed, non-PLAY or mismatched
        // connection throws without reaching the native side.
        this.requireClientProtocol(clientProtocol);
        this.nativeContext.operations().displayInterpolation(clientProtocol, entityId, duration, true);
    }

    @Override
    public void sendClient(final ClientMannequinPacket packet) {
        Objects.requireNonNull(packet, "packet");
        this.requireClientProtocol(packet.protocolVersion());
        this.nativeContext.operations().clientMannequin(packet, true);
    }

    @Override
    public void writeClient(final ClientMannequinPacket packet) {
        Objects.requireNonNull(packet, "packet");
        this.requireClientProtocol(packet.protocolVersion());
        // Identical to sendClient except that false is passed as the final flag.
        this.nativeContext.operations().clientMannequin(packet, false);
    }

    private void requireClientProtocol(final int protocol) {
        final ProtocolVersion client = this.nativeContext.clientProtocol();
        // Any of these three conditions means the connection cannot take client packets at all, so
        // it is reported as IllegalStateException rather than as a bad argument.
        if (this.nativeContext.closed()
                || this.nativeContext.outboundPhase() != NativeProtocolPhase.PLAY
                || !client.isAvailable()) {
            throw new IllegalStateException(
                    "Client operations require a live PLAY connection with a known protocol");
        }
        // Example: on a connection whose client reports protocol 767, a packet built for 766
        // passes the state checks and fails here with IllegalArgumentException.
        if (client.number() != protocol) {
            throw new IllegalArgumentException("Client protocol does not match this connection");
        }
    }

    @Override
    public void send(
            final Object owner,
            final Object nativePacket,
            final PacketSendCompletion completion) {
        // The last two arguments are silent and flush: the send overloads pass flush as true and
        // the write overloads false, and the silent variants set the silent flag.
        this.tracked(owner, nativePacket, completion, false, true);
    }

    @Override
    public void sendSilently(final Object nativePacket) {
        this.nativeContext.operations().send(nativePacket, true);
    }

    @Override
    public void sendSilently(
            final Object owner,
            final Object nativePacket,
            final PacketSendCompletion completion) {
        this.tracked(owner, nativePacket, completion, true, true);
    }

    @Override
    public void write(final Object nativePacket) {
        this.nativeContext.operations().write(nativePacket, false);
    }

    @Override
    public void write(
            final Object owner,
            final Object nativePacket,
            final PacketSendCompletion completion) {
        this.tracked(owner, nativePacket, completion, false, false);
    }

    @Override
    public void writeSilently(final Object nativePacket) {
        this.nativeContext.operations().write(nativePacket, true);
    }

    @Override
    public void writeSilently(
            final Object owner,
            final Object nativePacket,
            final PacketSendCompletion completion) {
        this.tracked(owner, nativePacket, completion, true, false);
    }

    @Override
    public void flush() {
        this.nativeContext.operations().flush();
    }

    @Override
    public void receive(final Object nativePacket) {
        this.nativeContext.operations().receive(nativePacket, false);
    }

    @Override
    public void receiveSilently(final Object nativePacket) {
        this.nativeContext.operations().receive(nativePacket, true);
    }

    @Override
    public boolean isOpen() {
        return this.nativeContext.isOpen();
    }

    @Override
    public EventLoopHandle eventLoop() {
        return this.nativeContext.operations().eventLoop();
    }

    @Override
    public boolean fastBatch(
            final boolean bundle,
            final boolean flush,
            final Consumer<FastPacketBatch> callback) {
        // The callback is checked even when the connection has no operations, so a null callback
        // always throws.
        Objects.requireNonNull(callback, "callback");
        final NativeConnectionOperations operations = this.nativeContext.operationsIfPresent();
        // With no operations present the callback is never run and false is returned; otherwise
        // the batch helper decides the result.
        return operations != null && FastPacketBatches.submit(operations, bundle, flush, callback);
    }

    @Override
    public boolean supportsFast(
            final FastPacketCapability capability) {
        Objects.requireNonNull(capability, "capability");
        final NativeConnectionOperations operations = this.nativeContext.operationsIfPresent();
        // A capability is reported only while operations exist, are open, and claim it.
        return operations != null
                && operations.isOpen()
                && operations.supportsFast(capability);
    }

    private void tracked(
            final Object owner,
            final Object nativePacket,
            final PacketSendCompletion completion,
            final boolean silent,
            final boolean flush) {
        // Owner and completion are checked before any group is taken, so a null argument leaves
        // the tracker untouched.
        Objects.requireNonNull(owner, "owner");
        Objects.requireNonNull(completion, "completion");
        final NativeConnectionOperations operations = this.nativeContext.operations();
        // The group is requested from the tracker with this context and the operations' event
        // loop.
        final PacketSendCompletionTracker.Group group =
                this.completions.group(this.nativeContext, operations.eventLoop());
        // The completion is added before the packet is handed over, so it is already in the group
        // when the operations receive it.
        group.add(owner, completion);
        try {
            // flush selects send, used by the send overloads, over write.
            if (flush) {
                operations.send(nativePacket, silent, group);
            } else {
                operations.write(nativePacket, silent, group);
            }
        } catch (final RuntimeException | LinkageError failure) {
            // A synchronous failure completes the group with a failed result carrying the error
            // before the error is rethrown to the caller.
            group.complete(PacketSendResult.failed(failure));
            throw failure;
        }
    }

    private static ProtocolPhase phase(final NativeProtocolPhase phase) {
        // The switch must cover every native constant; CLOSED has no public counterpart and is
        // reported as UNKNOWN.
        return switch (phase) {
            case HANDSHAKE -> ProtocolPhase.HANDSHAKE;
            case STATUS -> ProtocolPhase.STATUS;
            case LOGIN -> ProtocolPhase.LOGIN;
            case CONFIGURATION -> ProtocolPhase.CONFIGURATION;
            case PLAY -> ProtocolPhase.PLAY;
            case CLOSED, UNKNOWN -> ProtocolPhase.UNKNOWN;
        };
    }
}
