/*
 * Chunk view with coordinates, chunk and light payloads, and block-state edits that each return a
 * boolean.
 */
package beer.devs.nativepackets.api;

public interface ChunkWithLightPacketView extends PacketView {
    int chunkX();

    int chunkZ();

    NativeValue chunkData();

    NativeValue lightData();

    boolean replaceBlockState(NativeValue oldBlockState, NativeValue newBlockState);

    /**
     * Coordinates are absolute, not relative to this chunk.
     */
    boolean blockState(int absoluteX, int absoluteY, int absoluteZ, NativeValue blockState);
}
