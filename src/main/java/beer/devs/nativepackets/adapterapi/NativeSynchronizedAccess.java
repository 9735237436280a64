/*
 * Creates per-player accessors that look up entities, locations, blocks and chunks by coordinates
 * for a given region location.
 */
package beer.devs.nativepackets.adapterapi;

public interface NativeSynchronizedAccess {
    Access create(Object player, Object regionLocation);

    interface Access {
        Object entity(int entityId);
        Object location(double x, double y, double z);
        Object block(int blockX, int blockY, int blockZ);
        Object chunk(int chunkX, int chunkZ);
    }
}
