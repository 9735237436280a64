// Stand-in for Minecraft's net.minecraft.server.level.ServerLevel: the one level ("minecraft:overworld")
// and the entities in it, players included.
package net.minecraft.server.level;

import net.minecraft.world.entity.Entity;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ServerLevel {
    private final Map<Integer, Entity> entities = new ConcurrentHashMap<>();

    public String dimension() {
        return "minecraft:overworld";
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
}
