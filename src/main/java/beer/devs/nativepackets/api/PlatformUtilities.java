/*
 * Single entry point to the per-area access interfaces, such as connections, players, NBT and
 * scheduling.
 */
package beer.devs.nativepackets.api;

public interface PlatformUtilities {
    ServerAccess server();
    ConnectionAccess connections();
    PlayerAccess players();
    EntityAccess entities();
    /**
     * Only entityLookup has a default, and that default throws. Every other accessor must be
     * implemented.
     */
    default EntityLookupAccess entityLookup() {
        throw new UnsupportedOperationException("Thread-safe entity lookup is unavailable");
    }
    WorldAccess worlds();
    BlockStateAccess blockStates();
    RegistryAccess registries();
    ItemAccess items();
    NbtAccess nbt();
    ParticleAccess particles();
    SchedulerAccess scheduler();
    UnsafePlatformAccess unsafe();
}
