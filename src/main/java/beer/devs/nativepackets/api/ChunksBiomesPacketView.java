/*
 * Indexed view of several chunks' biome data, read one byte at a time and replaced as a whole
 * through chunks(list).
 */
package beer.devs.nativepackets.api;

import java.util.List;

public interface ChunksBiomesPacketView extends PacketView {
    int chunkCount();

    int chunkX(int index);

    int chunkZ(int index);

    int chunkDataLength(int index);

    byte chunkDataByte(int index, int offset);

    void chunks(List<NativeChunkBiomeData> chunks);
}
