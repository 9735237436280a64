// Stand-in for CraftBukkit's org.bukkit.craftbukkit.entity.CraftEntity: the Bukkit view of a server
// entity; getHandle() returns the net.minecraft entity.
package org.bukkit.craftbukkit.v1_21_R5.entity;

import io.papermc.paper.threadedregions.RegionizedServer;
import io.papermc.paper.threadedregions.scheduler.EntityScheduler;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import org.bukkit.Location;
import org.bukkit.entity.Pose;

import java.util.UUID;

public class CraftEntity implements org.bukkit.entity.Entity {
    protected final Entity entity;

    protected CraftEntity(Entity entity) {
        this.entity = entity;
    }

    /**
     * Gives a new view on each call and has no equals override, so two views of one entity are
     * unequal; CraftBukkit compares entity ids.
     */
    public static CraftEntity of(Entity entity) {
        return entity instanceof ServerPlayer player ? new CraftPlayer(player) : new CraftEntity(entity);
    }

    public Entity getHandle() {
        return entity;
    }

    @Override
    public int getEntityId() {
        return entity.getId();
    }

    @Override
    public UUID getUniqueId() {
        return entity.getUUID();
    }

    @Override
    public Location getLocation() {
        return new Location(entity.getX(), entity.getY(), entity.getZ());
    }

    @Override
    public EntityScheduler getScheduler() {
        MinecraftServer.getServer().requireFolia();
        return RegionizedServer.get().entityScheduler(entity);
    }

    @Override
    public Pose getPose() {
        return Pose.values()[entity.getPose().ordinal()];
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{id=" + entity.getId() + ", type=" + entity.getType().name() + "}";
    }
}
