// Stand-in for the Bukkit API (Paper 1.21.8): only the members NativePackets calls.
package org.bukkit.entity;

import io.papermc.paper.threadedregions.scheduler.EntityScheduler;

import java.util.UUID;

public interface Entity {
    int getEntityId();

    UUID getUniqueId();

    EntityScheduler getScheduler();
}
