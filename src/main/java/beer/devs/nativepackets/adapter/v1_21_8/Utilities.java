/*
 * Bundles one instance of each platform access class behind the PlatformUtilities getters. Every
 * access object is created with the utilities and the same instance is returned on each later
 * call. The scheduler starts null until scheduler(SchedulerAccess) sets it. The access classes
 * have no fields and read the live server on each call, so one shared instance of each is enough.
 */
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
 * The platform utilities: the scheduler the plug-in hands in and the access objects over the
 * server's state.
 */
final class Utilities implements PlatformUtilities {
    /**
     * Built eagerly. The access classes' constructors take no arguments and touch no server state,
     * so the utilities can be created before the server runs.
     */
    private final ServerAccess server = new PlatformAccess.Server();
    private final ConnectionAccess connections = new PlatformAccess.Connections();
    private final PlayerAccess players = new PlatformAccess.Players();
    private final EntityAccess entities = new PlatformAccess.Entities();
    private final WorldAccess worlds = new PlatformAccess.Worlds();
    private final BlockStateAccess blockStates = new PlatformAccess.BlockStates();
    private final RegistryAccess registries = new PlatformAccess.Registries();
    private final ItemAccess items = new PlatformAccess.Items();
    private final NbtAccess nbt = new PlatformAccess.Nbt();
    private final ParticleAccess particles = new PlatformAccess.Particles();
    private final UnsafePlatformAccess unsafe = new PlatformAccess.Unsafe();
    /**
     * Volatile, so a scheduler set on one thread is seen by the getter on any other thread without
     * locking.
     */
    private volatile SchedulerAccess scheduler;

    /**
     * Package-private, so only adapter code sets it. A later call replaces the earlier scheduler,
     * and null clears it.
     */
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
        return server;
    }

    @Override
    public ConnectionAccess connections() {
        return connections;
    }

    @Override
    public PlayerAccess players() {
        return players;
    }

    @Override
    public EntityAccess entities() {
        return entities;
    }

    @Override
    public WorldAccess worlds() {
        return worlds;
    }

    @Override
    public BlockStateAccess blockStates() {
        return blockStates;
    }

    @Override
    public RegistryAccess registries() {
        return registries;
    }

    @Override
    public ItemAccess items() {
        return items;
    }

    @Override
    public NbtAccess nbt() {
        return nbt;
    }

    @Override
    public ParticleAccess particles() {
        return particles;
    }

    @Override
    public UnsafePlatformAccess unsafe() {
        return unsafe;
    }
}
