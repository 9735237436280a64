package beer.devs.nativepackets.api;

/** Sets the client chunk cache radius. */
public interface ChunkCacheRadiusPacketView extends PacketView {
    /**
     * Radius of the client chunk cache, readable and settable.
     */
    int radius();

    void radius(int radius);
}
