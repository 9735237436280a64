// Stand-in for Minecraft's net.minecraft.world.entity.Entity: id, UUID, type, position and rotation in
// the one stand-in level, plus the CraftBukkit link to its Bukkit entity.
package net.minecraft.world.entity;

import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import org.bukkit.craftbukkit.v1_21_R5.entity.CraftEntity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

    private final int id = nextEntityId();
    private final UUID uuid;
    private final EntityType type;
    private volatile double x;
    private volatile double y;
    private volatile double z;
    private volatile float yRot;
    private volatile float xRot;
    private volatile boolean removed;
    private CraftEntity bukkitEntity;

    public Entity(EntityType type, UUID uuid, double x, double y, double z) {
        this.type = type;
        this.uuid = uuid;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** Takes the next free entity id, the one an entity created now would get. */
    public static int nextEntityId() {
        return ENTITY_COUNTER.incrementAndGet();
    }

    public int getId() { return id; }
    public UUID getUUID() { return uuid; }
    public EntityType getType() { return type; }
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public float getYRot() { return yRot; }
    public float getXRot() { return xRot; }
    public boolean isRemoved() { return removed; }

    public void setRemoved() {
        removed = true;
    }

    public ClientboundAddEntityPacket getAddEntityPacket() {
        final byte yaw = (byte) Math.floor(yRot * 256.0F / 360.0F);
        return new ClientboundAddEntityPacket(id, uuid, type, x, y, z,
                (byte) Math.floor(xRot * 256.0F / 360.0F), yaw, yaw, 0, (short) 0, (short) 0, (short) 0);
    }

    public synchronized CraftEntity getBukkitEntity() {
        if (bukkitEntity == null) bukkitEntity = CraftEntity.of(this);
        return bukkitEntity;
    }
}
