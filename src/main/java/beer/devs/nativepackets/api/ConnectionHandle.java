package beer.devs.nativepackets.api;

import java.util.function.Consumer;

import org.jetbrains.annotations.Nullable;

/**
 * Logical transport metadata and packet execution for a connection.
 */
public interface ConnectionHandle {
    /**
     * Returns the raw native Netty channel.
     *
     * @return the native Netty channel object, or {@code null}
     */
    @UnsafeThreadAccess
    default @Nullable Object nativeChannel() {
        // Null by default, so callers must handle a handle without a channel.
        return null;
    }

    /**
     * Returns the stable connection id.
     *
     * @return the connection id
     */
    long id();

    /**
     * Returns the registered adapter id.
     *
     * @return the adapter id
     */
    String adapterId();

    /**
     * Returns the associated identity when one exists.
     *
     * @return the connection identity, or {@code null}
     */
    default @Nullable ConnectionIdentity identity() {
        // Null by default; implementations without an identity need not override this.
        return null;
    }

    /**
     * Returns the client language from configuration information when available.
     *
     * @return the client language, or {@code null}
     */
    default @Nullable String clientLanguage() {
        // Null by default, so callers must not assume a language is known.
        return null;
    }

    /**
     * Returns the trusted client protocol for this connection.
     *
     * @return the client protocol
     */
    default ProtocolVersion clientProtocol() {
        // UNKNOWN rather than null, so callers can compare without a null check.
        return ProtocolVersion.UNKNOWN;
    }

    /**
     * Returns the coarse lifecycle state.
     *
     * @return the connection state
     */
    default ConnectionState state() {
        // Derived only from isOpen, so this default never reports intermediate states such as PLAY
        // or CONFIGURATION.
        return isOpen() ? ConnectionState.CONNECTED : ConnectionState.CLOSED;
    }

    /**
     * Returns the inbound phase for the connection protocol.
     *
     * @return the inbound phase
     */
    ProtocolPhase inboundPhase();

    /**
     * Returns the outbound phase for the connection protocol.
     *
     * @return the outbound phase
     */
    ProtocolPhase outboundPhase();

    /**
     * Writes and flushes an independently retained outbound packet.
     *
     * @param packet the native packet matching {@link #outboundPhase()}
     */
    void send(Object packet);

    /** Sends a trusted client display-interpolation packet in a play-owned phase. */
    default void sendDisplayInterpolation(int clientProtocol, int entityId, int duration) {
        // Throws unless overridden; no capability check exists for this operation.
        throw new UnsupportedOperationException("Client display interpolation is unavailable");
    }

    /** Sends a client-only mannequin packet in a matching play-owned phase. */
    default void sendClient(ClientMannequinPacket packet) {
        // Throws by default; check ClientMannequinPacket.supports before building packets for a
        // client.
        throw new UnsupportedOperationException("Client mannequin operations are unavailable");
    }

    /** Writes a client-only mannequin packet without flushing. */
    default void writeClient(ClientMannequinPacket packet) {
        // Like write, this does not flush; a later flush() is needed for delivery.
        throw new UnsupportedOperationException("Client mannequin operations are unavailable");
    }

    /**
     * Writes and flushes an outbound packet owned by an adapter session.
     *
     * @param owner the session owner
     * @param nativePacket the native packet matching {@link #outboundPhase()}
     * @param completion packet-scoped completion handle
     */
    default void send(Object owner, Object nativePacket, PacketSendCompletion completion) {
        // Tracked sends throw unless the implementation overrides this overload.
        throw new UnsupportedOperationException("Tracked sends are unavailable");
    }

    /**
     * Writes an owned outbound packet without bypassing non-bypassable listeners
     * and without flushing.
     *
     * @param packet the native packet matching {@link #outboundPhase()}
     */
    void sendSilently(Object packet);

    /**
     * Writes an outbound packet owned by an adapter session without bypassing
     * non-bypassable listeners and without flushing.
     *
     * @param owner the session owner
     * @param nativePacket the native packet matching {@link #outboundPhase()}
     * @param completion packet-scoped completion handle
     */
    default void sendSilently(Object owner, Object nativePacket, PacketSendCompletion completion) {
        // Each tracked overload throws on its own; overriding send does not enable this one.
        throw new UnsupportedOperationException("Tracked sends are unavailable");
    }

    /**
     * Writes an outbound packet without flushing. Callers must call
     * {@link #flush()}.
     *
     * @param packet the native packet matching {@link #outboundPhase()}
     */
    void write(Object packet);

    /**
     * Writes an outbound packet owned by an adapter session without flushing.
     * Callers must call {@link #flush()}.
     *
     * @param owner the session owner
     * @param nativePacket the native packet matching {@link #outboundPhase()}
     * @param completion packet-scoped completion handle
     */
    default void write(Object owner, Object nativePacket, PacketSendCompletion completion) {
        // Throws by default, while the untracked write(Object) stays abstract.
        throw new UnsupportedOperationException("Tracked writes are unavailable");
    }

    /**
     * Writes an outbound packet without bypassing non-bypassable listeners and
     * without flushing. Callers must call {@link #flush()}.
     *
     * @param packet the native packet matching {@link #outboundPhase()}
     */
    void writeSilently(Object packet);

    /**
     * Writes an outbound packet owned by an adapter session without bypassing
     * non-bypassable listeners and without flushing. Callers must call
     * {@link #flush()}.
     *
     * @param owner the session owner
     * @param nativePacket the native packet matching {@link #outboundPhase()}
     * @param completion packet-scoped completion handle
     */
    default void writeSilently(Object owner, Object nativePacket, PacketSendCompletion completion) {
        // Same default as the other tracked overloads: unavailable unless overridden.
        throw new UnsupportedOperationException("Tracked writes are unavailable");
    }

    /**
     * Flushes pending outbound work.
     */
    void flush();

    /**
     * Processes an independently retained inbound packet.
     *
     * @param packet the native packet matching {@link #inboundPhase()}
     */
    void receive(Object packet);

    /**
     * Processes an inbound packet without bypassing non-bypassable listeners.
     *
     * @param packet the native packet matching {@link #inboundPhase()}
     */
    void receiveSilently(Object packet);

    /**
     * Returns whether the underlying transport is open.
     *
     * @return {@code true} when open
     */
    boolean isOpen();

    /**
     * Returns the event loop scheduling boundary.
     *
     * @return the event-loop handle
     */
    EventLoopHandle eventLoop();

    /** Runs fast-path packet work as one batch, optionally bundled and flushed. */
    default boolean fastBatch(boolean bundle, boolean flush, Consumer<FastPacketBatch> callback) {
        // Throws by default; callers should check supportsFast first, which also defaults to
        // false.
        throw new UnsupportedOperationException("Fast packet batches are unavailable");
    }

    /** Returns whether {@link #fastBatch(boolean, boolean, Consumer)} can execute. */
    default boolean supportsFast(FastPacketCapability capability) {
        // False by default, matching the throwing default of fastBatch so the two stay consistent.
        return false;
    }
}
