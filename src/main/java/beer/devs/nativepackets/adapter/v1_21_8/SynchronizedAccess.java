package beer.devs.nativepackets.adapter.v1_21_8;

import beer.devs.nativepackets.adapterapi.NativeSynchronizedAccess;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import org.bukkit.Location;

/**
 * World access for sync and syncAt listeners, which run on the thread owning the player or the
 * location. The player is null for syncAt and the region location null for sync. Both resolve to
 * the server's one level. Entities and locations come back as Bukkit objects; blocks and chunks
 * as the server's, since its Bukkit API has none.
 */
final class SynchronizedAccess implements NativeSynchronizedAccess {
    @Override
    public Access create(final Object player, final Object regionLocation) {
        if (player != null) PlatformAccess.player(player);
        if (regionLocation != null && !(regionLocation instanceof Location)) {
            throw new IllegalArgumentException("Not a location: " + regionLocation);
        }
        return new LevelAccess(PlatformAccess.server().overworld());
    }

    private record LevelAccess(ServerLevel level) implements Access {
        /** The Bukkit entity, or null when the level has none with this id. */
        @Override
        public Object entity(final int entityId) {
            final Entity entity = level.getEntity(entityId);
            return entity == null ? null : entity.getBukkitEntity();
        }

        @Override
        public Object location(final double x, final double y, final double z) {
            return new Location(x, y, z);
        }

        @Override
        public Object block(final int blockX, final int blockY, final int blockZ) {
            return level.getBlockState(blockX, blockY, blockZ);
        }

        @Override
        public Object chunk(final int chunkX, final int chunkZ) {
            return level.getChunk(chunkX, chunkZ);
        }
    }
}
