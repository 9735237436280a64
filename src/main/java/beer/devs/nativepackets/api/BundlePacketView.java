package beer.devs.nativepackets.api;

/**
 * An atomic bundle of play packets.
 */
public interface BundlePacketView extends PacketView {
    /**
     * Returns the packets contained by the bundle.
     *
     * @return the packets contained by the bundle
     */
    Iterable<?> packets();

    /**
     * Replaces the packets contained by the bundle.
     *
     * @param packets the packets contained by the bundle
     */
    void packets(Iterable<?> packets);
}
