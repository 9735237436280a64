/*
 * Contract the adapter calls to hand classified native packets to listeners and to report
 * connection closes. hasInboundListeners and hasOutboundListeners let callers skip dispatch when
 * nothing is listening.
 */
package beer.devs.nativepackets.adapterapi;

import beer.devs.nativepackets.api.PacketType;

public interface NativePacketDispatcher {
    /**
     * Shared no-op instance that reports no listeners and passes every packet; its
     * runtimeLifecycle is the default, a new already-running lifecycle on each call.
     */
    NativePacketDispatcher PASS_THROUGH = new NativePacketDispatcher() {
        @Override public boolean hasInboundListeners() { return false; }
        @Override public boolean hasOutboundListeners() { return false; }
        @Override public NativePacketResult dispatch(NativeConnectionContext connection, NativePacketDirection direction, PacketType<?> type, Object packet) { return NativePacketResult.pass(); }
    };

    boolean hasInboundListeners();

    boolean hasOutboundListeners();

    /** Defaults to a runtime that is already running. */
    default NativeRuntimeLifecycle runtimeLifecycle() { return NativeRuntimeLifecycle.alreadyRunning(); }

    /**
     * May throw. The returned NativePacketResult tells the adapter to pass, cancel, replace,
     * disconnect or suspend the packet.
     */
    NativePacketResult dispatch(NativeConnectionContext connection, NativePacketDirection direction, PacketType<?> type, Object nativePacket) throws Exception;

    default void connectionClosed(NativeConnectionContext connection) { }
    /**
     * The default drops the cause and delegates, so implementations that need only the close event
     * override the one-argument form.
     */
    default void connectionClosed(NativeConnectionContext connection, Throwable cause) {
        connectionClosed(connection);
    }
}
