/*
 * Chunk coordinates paired with a biome byte array; the compact constructor rejects a null array.
 */
package beer.devs.nativepackets.api;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public record NativeChunkBiomeData(int chunkX, int chunkZ, byte @NotNull [] data) {

    public NativeChunkBiomeData {
        data = Objects.requireNonNull(data, "data");
    }
}
