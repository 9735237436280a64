package beer.devs.nativepackets.api;

/**
 * A registration handle. close narrows AutoCloseable's signature to throw no checked exception, so
 * try-with-resources needs no catch.
 */
public interface PacketListenerHandle extends AutoCloseable {
    boolean active();

    @Override
    void close();
}
