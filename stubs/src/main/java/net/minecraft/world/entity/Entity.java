// Stand-in for Minecraft's net.minecraft.world.entity.Entity: id, UUID, type, position and pose in
// the one stand-in level, plus the CraftBukkit link to its Bukkit entity.
package net.minecraft.world.entity;

import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.world.phys.AABB;
import org.bukkit.craftbukkit.v1_21_R5.entity.CraftEntity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

    private final int id = nextEntityId();
    private final UUID uuid;
    private final EntityType type;
    private final double x;
    private final double y;
    private final double z;
    private volatile Pose pose = Pose.STANDING;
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
    public Pose getPose() { return pose; }
    public void setPose(Pose pose) { this.pose = pose; }
    public boolean isRemoved() { return removed; }

    /** The box of the type's width and height, standing centred on the entity's position. */
    public AABB getBoundingBox() {
        final double half = type.width() / 2;
        return new AABB(x - half, y, z - half, x + half, y + type.height(), z + half);
    }

    public void setRemoved() {
        removed = true;
    }

    public ClientboundAddEntityPacket getAddEntityPacket() {
        return new ClientboundAddEntityPacket(id, uuid, type, x, y, z, (byte) 0, (byte) 0, (byte) 0, 0, (short) 0,
                (short) 0, (short) 0);
    }

    public synchronized CraftEntity getBukkitEntity() {
        if (bukkitEntity == null) bukkitEntity = CraftEntity.of(this);
        return bukkitEntity;
    }
}
