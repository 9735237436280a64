/*
 * Adapts the plug-in's access interfaces to the running server. Four static helpers turn loosely
 * typed arguments (Bukkit wrappers, server objects, world keys) into the server's own server,
 * level, entity and player objects. They throw IllegalStateException when no server runs and
 * IllegalArgumentException for anything they cannot resolve. The nested access classes hold no
 * fields and route their calls through these helpers, so every call reads the live server rather
 * than a cached copy. Values wrapped in NativeValue are unwrapped before being cast to the
 * server's types.
 */
package beer.devs.nativepackets.adapter.v1_21_8;

import beer.devs.nativepackets.api.BlockStateAccess;
import beer.devs.nativepackets.api.ConnectionAccess;
import beer.devs.nativepackets.api.EntityAccess;
import beer.devs.nativepackets.api.ItemAccess;
import beer.devs.nativepackets.api.NativeBlockState;
import beer.devs.nativepackets.api.NativeNbt;
import beer.devs.nativepackets.api.NativeParticle;
import beer.devs.nativepackets.api.NativeValue;
import beer.devs.nativepackets.api.NbtAccess;
import beer.devs.nativepackets.api.NbtReadLimits;
import beer.devs.nativepackets.api.ParticleAccess;
import beer.devs.nativepackets.api.PlayerAccess;
import beer.devs.nativepackets.api.RegistryAccess;
import beer.devs.nativepackets.api.ServerAccess;
import beer.devs.nativepackets.api.TextureProperty;
import beer.devs.nativepackets.api.UnsafePlatformAccess;
import beer.devs.nativepackets.api.WorldAccess;

import net.minecraft.commands.arguments.blocks.BlockStateParser;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.NBTBase;
import net.minecraft.nbt.NBTCompressedStreamTools;
import net.minecraft.nbt.NBTReadLimiter;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.Connection;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.craftbukkit.v1_21_R5.block.data.CraftBlockData;
import org.bukkit.craftbukkit.v1_21_R5.entity.CraftEntity;
import org.bukkit.craftbukkit.v1_21_R5.inventory.CraftItemStack;
import org.bukkit.inventory.MainHand;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * The platform utilities' access objects over the running server. Players and entities are taken as
 * their Bukkit or server objects; a world is named by its level or its dimension key; a registry by
 * its key. Enums the server and Bukkit declare in the same order convert by position, the others by
 * name.
 */
final class PlatformAccess {
    private PlatformAccess() {}

    /**
     * Looked up on every call, never cached. A null from getServer becomes an
     * IllegalStateException, so callers can chain on the result without a null check.
     */
    static MinecraftServer server() {
        final MinecraftServer server = MinecraftServer.getServer();
        if (server == null) throw new IllegalStateException("The Minecraft server is not running");
        return server;
    }

    /**
     * A ServerLevel passes through as is, and a String is looked up as a dimension key. Any other
     * type, a null world or a key with no level throws.
     */
    static ServerLevel level(final Object world) {
        if (world instanceof ServerLevel level) return level;
        final ServerLevel level = world instanceof String key ? server().getLevel(key) : null;
        if (level == null) throw new IllegalArgumentException("No world " + world);
        return level;
    }

    /**
     * A CraftEntity is unwrapped to its server handle, and a server Entity passes through.
     * Anything else, null included, throws.
     */
    static Entity entity(final Object entity) {
        if (entity instanceof CraftEntity bukkit) return bukkit.getHandle();
        if (entity instanceof Entity handle) return handle;
        throw new IllegalArgumentException("Not an entity: " + entity);
    }

    /**
     * Resolves through entity() first. A non-entity fails there with "Not an entity", while an
     * entity that is not a player gets past that check and fails here with "Not a player".
     */
    static ServerPlayer player(final Object player) {
        if (entity(player) instanceof ServerPlayer handle) return handle;
        throw new IllegalArgumentException("Not a player: " + player);
    }

    static final class Server implements ServerAccess {
        @Override public Object nativeServer() { return server(); }
        @Override public Object nativeServerConnection() { return server().getConnection(); }
        /** registryAccess() under the names the server's item code uses. */
        @Override public Object frozenRegistryAccess() { return server().ba(); }
        /** The last minute's average, as the server's own TPS report leads with. */
        @Override public double currentTps() { return server().mainThread().recentTps()[0]; }
        /**
         * currentTps reads index 0 of this same array.
         */
        @Override public double[] recentTps() { return server().mainThread().recentTps(); }
        @Override public boolean debugging() { return server().isDebugging(); }
    }

    static final class Connections implements ConnectionAccess {
        @Override
        public Object nativePacketListener(final Object player) {
            // Throws through player() for anything that is not a player, and otherwise returns the
            // listener the player's connection holds at the time of the call.
            return player(player).connection.getPacketListener();
        }

        /** The listener does not point back at its connection, so the live connections are searched. */
        @Override
        public Object nativeConnection(final Object packetListener) {
            // Holds the list's own monitor for the whole scan, so code synchronizing on the same
            // list cannot change it mid-iteration. The match is by identity, so an equal but
            // distinct listener is not found.
            synchronized (server().getConnection().getConnections()) {
                for (final Connection connection : server().getConnection().getConnections()) {
                    if (connection.getPacketListener() == packetListener) return connection;
                }
            }
            // Reached when no live connection holds this exact listener. A null argument matches a
            // connection whose listener is null, if there is one.
            throw new IllegalArgumentException("No connection has the packet listener " + packetListener);
        }

        @Override
        public Object channel(final Object connection) {
            // Unchecked cast: an argument that is not a Connection raises ClassCastException, not
            // IllegalArgumentException.
            return ((Connection) connection).channel;
        }
    }

    static final class Players implements PlayerAccess {
        @Override public Object nativePlayer(final Object bukkitPlayer) { return player(bukkitPlayer); }
        @Override public int ping(final Object bukkitPlayer) { return player(bukkitPlayer).latency(); }
        @Override public Object gameProfile(final Object bukkitPlayer) { return player(bukkitPlayer).getGameProfile(); }

        /** The server's offline-mode profiles carry no properties, so no textures either. */
        @Override
        public List<TextureProperty> textureProperties(final Object bukkitPlayer) {
            // Called only for its check, so an object that is not a player still throws while any
            // player gets the empty list.
            player(bukkitPlayer);
            return List.of();
        }

        /** The server takes unsigned chat only, so no player has a chat session. */
        @Override
        public Object remoteChatSession(final Object bukkitPlayer) {
            // Called only to reject objects that are not players, as in textureProperties.
            player(bukkitPlayer);
            return null;
        }

        @Override public Object nativeGameMode(final Object bukkitPlayer) { return player(bukkitPlayer).gameMode(); }
        @Override public Object nativeMainHand(final Object bukkitPlayer) { return player(bukkitPlayer).getMainArm(); }

        @Override
        public Object bukkitGameMode(final Object nativeGameMode) {
            // Matched by name, so GameType SURVIVAL becomes GameMode SURVIVAL. A constant with no
            // Bukkit namesake makes valueOf throw IllegalArgumentException.
            return GameMode.valueOf(((GameType) nativeGameMode).name());
        }

        @Override
        public Object bukkitMainHand(final Object nativeHumanoidArm) {
            // Matched by position: ordinal 0 becomes the first MainHand constant, so this holds
            // only while both enums list their sides in the same order.
            return MainHand.values()[((HumanoidArm) nativeHumanoidArm).ordinal()];
        }
    }

    static final class Entities implements EntityAccess {
        @Override public Object nativeEntity(final Object bukkitEntity) { return entity(bukkitEntity); }
        /**
         * Accepts either kind of entity, since entity() unwraps a Bukkit one first, and returns
         * its Bukkit view.
         */
        @Override public Object bukkitEntity(final Object nativeEntity) { return entity(nativeEntity).getBukkitEntity(); }
        @Override public Object nativeBoundingBox(final Object entity) { return entity(entity).getBoundingBox(); }

        @Override
        public int allocateEntityId(final Object nativeWorld) {
            // Only validates the world. The id comes from a static method of Entity, not from the
            // world passed in.
            level(nativeWorld);
            return Entity.nextEntityId();
        }

        @Override
        public Object entityByIdUnsafe(final Object nativeWorld, final int entityId) {
            // No thread check is made here, and an id the level does not know gives the level's
            // own lookup result unchanged.
            return level(nativeWorld).getEntity(entityId);
        }

        @Override public Object nativePose(final Object entity) { return entity(entity).getPose(); }
        @Override public Object nativeEntityType(final Object entity) { return entity(entity).getType(); }

        @Override
        public Object bukkitPose(final Object nativePose) {
            // Matched by position like bukkitMainHand. A server pose whose ordinal is past the end
            // of the Bukkit list throws ArrayIndexOutOfBoundsException.
            return org.bukkit.entity.Pose.values()[((Pose) nativePose).ordinal()];
        }

        @Override
        public Object bukkitEntityType(final Object entityType) {
            // The server name is upper-cased in the root locale before valueOf, so a name that
            // differs once upper-cased throws IllegalArgumentException.
            return org.bukkit.entity.EntityType.valueOf(((EntityType) entityType).name().toUpperCase(Locale.ROOT));
        }
    }

    static final class Worlds implements WorldAccess {
        @Override public Object nativeWorld(final Object worldId) { return level(worldId); }
        @Override public String dimensionKey(final Object worldId) { return level(worldId).dimension(); }
        @Override public int dimensionTypeId(final Object worldId) { return level(worldId).dimensionTypeId(); }
        @Override public Object dimensionType(final Object worldId) { return level(worldId).dimensionType(); }

        @Override
        public Object nativeLocation(final Object location) {
            final Location bukkit = (Location) location;
            // Keeps only the three coordinates. The location's world, yaw and pitch are dropped.
            return new Vec3(bukkit.getX(), bukkit.getY(), bukkit.getZ());
        }

        /** The server's Bukkit locations carry no world; the world is checked to exist. */
        @Override
        public Object bukkitLocation(final Object location, final Object worldId) {
            level(worldId);
            final Vec3 position = (Vec3) location;
            return new Location(position.x(), position.y(), position.z());
        }

        @Override
        public NativeBlockState nativeBlockData(final Object blockData) {
            // Unchecked cast: an argument that is not CraftBlockData raises ClassCastException.
            return new Values.BlockStateValue(((CraftBlockData) blockData).getState());
        }

        @Override
        public Object bukkitBlockData(final Object nativeBlockState) {
            // Takes a wrapped value, such as the BlockStateValue made by nativeBlockData or
            // BlockStates.parse, or a raw server BlockState.
            return CraftBlockData.fromData((BlockState) (nativeBlockState instanceof NativeValue value ? value.nativeHandle() : nativeBlockState));
        }
    }

    static final class BlockStates implements BlockStateAccess {
        @Override
        public NativeBlockState parse(final String blockState) {
            // Wrapped in the same record type nativeBlockData returns, so bukkitBlockData accepts
            // a parsed state directly.
            return new Values.BlockStateValue(BlockStateParser.parseForBlock(blockState));
        }
    }

    static final class Registries implements RegistryAccess {
        /**
         * The same call as Server.frozenRegistryAccess, so both hand out the server's object.
         */
        @Override public Object frozenRegistries() { return server().ba(); }

        /** The server's registries are those of its entity types and its data component types. */
        @Override
        public Object registry(final String registryKey) {
            // The registry of registries is looked up by key. A missing key becomes an
            // IllegalArgumentException rather than a null return.
            final Registry<?> registry = BuiltInRegistries.REGISTRY.getValue(registryKey);
            if (registry == null) throw new IllegalArgumentException("No registry " + registryKey);
            return registry;
        }
    }

    static final class Items implements ItemAccess {
        @Override
        public NativeValue wrapBukkitItem(final Object itemStack) {
            // Wraps the server stack that asNMSCopy produces from the Bukkit stack.
            // wrapNativeItem, by contrast, wraps the stack it is given.
            return new Values.Item(CraftItemStack.asNMSCopy((org.bukkit.inventory.ItemStack) itemStack));
        }

        @Override
        public NativeValue wrapNativeItem(final Object itemStack) {
            return new Values.Item((ItemStack) itemStack);
        }

        @Override
        public Object bukkitItemCopy(final Object value) {
            // Accepts a wrapped item or a raw server stack. Any other type raises
            // ClassCastException.
            return CraftItemStack.asBukkitCopy((ItemStack) (value instanceof NativeValue item ? item.nativeHandle() : value));
        }
    }

    /** The server's particles: dust, with its colour and size, and flame, which takes no data. */
    static final class Particles implements ParticleAccess {
        @Override
        public NativeParticle nativeParticle(final Object bukkitParticle, final Object bukkitData) {
            // DUST requires Particle.DustOptions as its data, or the cast throws. Its colour goes
            // in as one packed RGB int, e.g. pure red 0xFF0000 is 16711680. FLAME ignores the data
            // and uses the shared constant.
            return new Values.ParticleValue(switch ((Particle) bukkitParticle) {
                case DUST -> {
                    final Particle.DustOptions dust = (Particle.DustOptions) bukkitData;
                    yield new DustParticleOptions(dust.getColor().asRGB(), dust.getSize());
                }
                case FLAME -> ParticleTypes.FLAME;
            });
        }

        @Override
        public Object bukkitParticle(final Object nativeParticle) {
            // Dust is recognised by type, since each instance carries its own colour and size.
            // Flame is recognised by identity with the shared constant. Anything else, null
            // included, throws.
            final Object particle = nativeParticle instanceof NativeValue value ? value.nativeHandle() : nativeParticle;
            if (particle instanceof DustParticleOptions) return Particle.DUST;
            if (particle == ParticleTypes.FLAME) return Particle.FLAME;
            throw new IllegalArgumentException("Not a particle: " + particle);
        }
    }

    /** Binary NBT as the server reads and writes it, with a compound at the root. */
    static final class Nbt implements NbtAccess {
        @Override
        public NativeNbt wrapNativeNbt(final Object nativeNbt) {
            return new Values.Nbt((NBTBase) nativeNbt);
        }

        @Override
        public void write(final Object nativeNbt, final DataOutput output) throws IOException {
            // Accepts a wrapped or raw tag, but only a compound may sit at the root. Any other tag
            // throws before a byte is written.
            final Object tag = nativeNbt instanceof NativeValue value ? value.nativeHandle() : nativeNbt;
            if (!(tag instanceof NBTTagCompound compound)) throw new IllegalArgumentException("Not a compound tag: " + tag);
            NBTCompressedStreamTools.a(compound, output);
        }

        @Override
        public NativeNbt read(final DataInput input, final NbtReadLimits limits) throws IOException {
            // The caller's limits cap the bytes read and the nesting depth, and going past either
            // aborts the read inside the server's reader.
            return new Values.Nbt(NBTCompressedStreamTools.a(input, new NBTReadLimiter(limits.maxBytes(), limits.maxDepth())));
        }
    }

    /** Classes by their name under the server's, CraftBukkit's and Netty's root packages. */
    static final class Unsafe implements UnsafePlatformAccess {
        @Override public Class<?> findNmsClass(final String name) { return find("net.minecraft.", name); }
        @Override public Class<?> findCraftBukkitClass(final String name) { return find("org.bukkit.craftbukkit.v1_21_R5.", name); }
        @Override public Class<?> findNettyClass(final String name) { return find("io.netty.", name); }

        /**
         * A name already under the root is used as is, so "net.minecraft.world.entity.Entity" and
         * "world.entity.Entity" find the same class. Loading goes through the server's class
         * loader with initialize set to false, so no static initialiser runs here.
         */
        private static Class<?> find(final String root, final String name) {
            final String full = name.startsWith(root) ? name : root + name;
            try {
                return Class.forName(full, false, MinecraftServer.class.getClassLoader());
            } catch (final ClassNotFoundException absent) {
                // Keeps the ClassNotFoundException as the cause.
                throw new IllegalArgumentException("No class " + full, absent);
            }
        }
    }
}
