package beer.devs.nativepackets.api;

/** Sets the client chunk cache center. */
public interface ChunkCacheCenterPacketView extends PacketView {
    /**
     * Center is given in chunk coordinates; each axis is settable on its own.
     */
    int chunkX();

    int chunkZ();

    void chunkX(int chunkX);

    void chunkZ(int chunkZ);
}
