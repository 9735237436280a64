package beer.devs.nativepackets.adapter.v1_21_8;

import beer.devs.nativepackets.api.BlockStateAccess;
import beer.devs.nativepackets.api.ConnectionAccess;
import beer.devs.nativepackets.api.EntityAccess;
import beer.devs.nativepackets.api.ItemAccess;
import beer.devs.nativepackets.api.NbtAccess;
import beer.devs.nativepackets.api.ParticleAccess;
import beer.devs.nativepackets.api.PlatformUtilities;
import beer.devs.nativepackets.api.PlayerAccess;
import beer.devs.nativepackets.api.RegistryAccess;
import beer.devs.nativepackets.api.SchedulerAccess;
import beer.devs.nativepackets.api.ServerAccess;
import beer.devs.nativepackets.api.UnsafePlatformAccess;
import beer.devs.nativepackets.api.WorldAccess;

/**
 * The platform utilities. So far only the scheduler the plug-in hands in; the access objects over
 * the server's state are not offered yet and say so.
 */
final class Utilities implements PlatformUtilities {
    private volatile SchedulerAccess scheduler;

    void scheduler(final SchedulerAccess scheduler) {
        this.scheduler = scheduler;
    }

    /** Null on a platform that hands in no scheduler. */
    @Override
    public SchedulerAccess scheduler() {
        return scheduler;
    }

    @Override
    public ServerAccess server() {
        throw unavailable("Server access");
    }

    @Override
    public ConnectionAccess connections() {
        throw unavailable("Connection access");
    }

    @Override
    public PlayerAccess players() {
        throw unavailable("Player access");
    }

    @Override
    public EntityAccess entities() {
        throw unavailable("Entity access");
    }

    @Override
    public WorldAccess worlds() {
        throw unavailable("World access");
    }

    @Override
    public BlockStateAccess blockStates() {
        throw unavailable("Block state access");
    }

    @Override
    public RegistryAccess registries() {
        throw unavailable("Registry access");
    }

    @Override
    public ItemAccess items() {
        throw unavailable("Item access");
    }

    @Override
    public NbtAccess nbt() {
        throw unavailable("NBT access");
    }

    @Override
    public ParticleAccess particles() {
        throw unavailable("Particle access");
    }

    @Override
    public UnsafePlatformAccess unsafe() {
        throw unavailable("Unsafe platform access");
    }

    private static UnsupportedOperationException unavailable(final String what) {
        return new UnsupportedOperationException(what + " is not available from this adapter");
    }
}
