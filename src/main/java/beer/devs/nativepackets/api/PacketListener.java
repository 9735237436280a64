package beer.devs.nativepackets.api;

/**
 * Callback for one event of type E. It may throw any exception, which leaves handling to the
 * caller.
 */
@FunctionalInterface
public interface PacketListener<E> {
    void onPacket(E event) throws Exception;
}
