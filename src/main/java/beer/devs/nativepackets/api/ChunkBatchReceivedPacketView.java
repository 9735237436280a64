package beer.devs.nativepackets.api;

/**
 * Client reply after a chunk batch, carrying its requested receive rate.
 */
public interface ChunkBatchReceivedPacketView extends PacketView {
    /** Returns the desired chunk batch rate. */
    float desiredChunksPerTick();
}
