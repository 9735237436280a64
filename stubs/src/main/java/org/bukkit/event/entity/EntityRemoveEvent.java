// Stand-in for Bukkit's org.bukkit.event.entity.EntityRemoveEvent: fired when an entity leaves the
// world, for monitoring only.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Event;

public class EntityRemoveEvent extends Event {
    private final Entity entity;

    public EntityRemoveEvent(Entity entity) {
        this.entity = entity;
    }

    public Entity getEntity() {
        return entity;
    }
}
