/*
 * Per-dispatch packet event that listeners may use from Netty threads, according to its
 * annotation. It carries the connection, direction, phase, type and native packet. Listeners can
 * cancel the event, swap the packet or ask for a typed view, and isViewCreated reports whether a
 * view has been built.
 */
package beer.devs.nativepackets.api;

@DispatchScoped
@NettySafe
public interface PacketEvent {
    ConnectionHandle connection();
    PacketDirection direction();
    ProtocolPhase phase();
    PacketType<?> type();
    Object nativePacket();
    <V extends PacketView> V view(Class<V> viewType);
    boolean isViewCreated();
    boolean isCancelled();
    void setCancelled(boolean cancelled);
    default void cancel() {
        setCancelled(true);
    }
    void replaceNativePacket(Object nativePacket);
    /**
     * Only events with their own outbound write override this. On any other event, registering a
     * completion throws.
     */
    default void afterWrite(PacketSendCompletion completion) {
        throw new UnsupportedOperationException("This event has no independent outbound write");
    }
    void sync(SynchronizedPacketListener listener);
    /**
     * The default throws, so global synchronization works only where an implementation overrides
     * it.
     */
    default void syncGlobal(PacketListener<PacketEvent> listener) {
        throw new UnsupportedOperationException("Global packet synchronization is unavailable");
    }
    void syncAt(Object location, SynchronizedPacketListener listener);
}
