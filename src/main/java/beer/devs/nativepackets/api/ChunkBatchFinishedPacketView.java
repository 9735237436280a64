/*
 * Packet view carrying one batch size, readable and replaceable.
 */
package beer.devs.nativepackets.api;

public interface ChunkBatchFinishedPacketView extends PacketView {
    int batchSize();

    void batchSize(int batchSize);
}
