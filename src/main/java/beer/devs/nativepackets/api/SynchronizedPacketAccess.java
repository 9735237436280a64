package beer.devs.nativepackets.api;

/**
 * Every lookup returns a plain Object, so callers must cast it to the platform type.
 */
public interface SynchronizedPacketAccess {
    Object player();

    Object entity(int entityId);

    Object location(double x, double y, double z);

    Object block(int x, int y, int z);

    /** Returns the chunk at the given chunk coordinates. */
    Object chunk(int chunkX, int chunkZ);
}
