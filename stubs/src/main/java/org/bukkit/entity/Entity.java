// Stand-in for Bukkit's org.bukkit.entity.Entity, with Paper's per-entity scheduler accessor.
package org.bukkit.entity;

import io.papermc.paper.threadedregions.scheduler.EntityScheduler;
import org.bukkit.Location;

import java.util.UUID;

public interface Entity {
    int getEntityId();

    UUID getUniqueId();

    Location getLocation();

    EntityScheduler getScheduler();

    Pose getPose();
}
