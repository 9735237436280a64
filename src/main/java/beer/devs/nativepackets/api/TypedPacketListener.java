package beer.devs.nativepackets.api;

/**
 * Typed callback for a packet wrapper.
 *
 * @param <V> packet view type
 */
@FunctionalInterface
public interface TypedPacketListener<V extends PacketView> {
    /** @throws Exception when packet handling fails */
    void onPacket(PacketEvent event, V view) throws Exception;
}
