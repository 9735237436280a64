// Stand-in for Minecraft's net.minecraft.server.level.ServerLevel: the one level ("minecraft:overworld")
// and the entities in it, players included, and the blocks set in it (air elsewhere). Its dimension type
// is the overworld's, registry id 0.
package net.minecraft.server.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ServerLevel {
    private final Map<Integer, Entity> entities = new ConcurrentHashMap<>();
    private final Map<Long, BlockState> blocks = new ConcurrentHashMap<>();

    public String dimension() {
        return "minecraft:overworld";
    }

    public String dimensionType() {
        return "minecraft:overworld";
    }

    public int dimensionTypeId() {
        return 0;
    }

    public BlockState getBlockState(int x, int y, int z) {
        return blocks.getOrDefault(pack(x, y, z), BlockState.AIR);
    }

    public void setBlock(int x, int y, int z, BlockState state) {
        if (state.equals(BlockState.AIR)) blocks.remove(pack(x, y, z));
        else blocks.put(pack(x, y, z), state);
    }

    public LevelChunk getChunk(int x, int z) {
        return new LevelChunk(this, x, z);
    }

    /** A block position as Minecraft packs it into a long. */
    private static long pack(int x, int y, int z) {
        return ((long) x & 0x3FFFFFF) << 38 | ((long) z & 0x3FFFFFF) << 12 | y & 0xFFF;
    }

    public void addFreshEntity(Entity entity) {
        entities.put(entity.getId(), entity);
    }

    public Entity getEntity(int id) {
        return entities.get(id);
    }

    public void removeEntity(Entity entity) {
        entity.setRemoved();
        entities.remove(entity.getId(), entity);
    }

    public Collection<Entity> getAllEntities() {
        return Collections.unmodifiableCollection(entities.values());
    }

    @Override
    public String toString() {
        return "ServerLevel[" + dimension() + "]";
    }
}
