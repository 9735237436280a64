// Stand-in for Minecraft's net.minecraft.server.level.ServerPlayer: a player entity with its name, its
// held item, game mode and Connection (public field, as in Minecraft's handle chain player -> connection).
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import net.minecraft.network.Connection;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import org.bukkit.craftbukkit.v1_21_R5.entity.CraftPlayer;

import java.util.UUID;
import java.util.concurrent.CompletableFuture;

public final class ServerPlayer extends Entity {
    public final Connection connection;
    private final String name;
    private volatile long keepAliveId;
    private volatile long keepAliveSent;
    private volatile int latency;
    private volatile ItemStack mainHandItem = new ItemStack("minecraft:air", 0);
    private volatile GameType gameMode = GameType.SURVIVAL;
    private final CompletableFuture<Void> disconnected = new CompletableFuture<>();

    public ServerPlayer(String name, UUID uuid, Connection connection) {
        super(EntityType.PLAYER, uuid, 0.5, 64, 0.5);
        this.name = name;
        this.connection = connection;
    }

    public String getScoreboardName() {
        return name;
    }

    public ItemStack getMainHandItem() {
        return mainHandItem;
    }

    public void setMainHandItem(ItemStack item) {
        mainHandItem = item;
    }

    public GameType gameMode() {
        return gameMode;
    }

    public void setGameMode(GameType gameMode) {
        this.gameMode = gameMode;
    }

    /** The main arm the client's information names. */
    public HumanoidArm getMainArm() {
        return HumanoidArm.values()[connection.getClientInformation().mainHand()];
    }

    /** Completes once the server has handled this player's disconnect. */
    public CompletableFuture<Void> disconnected() {
        return disconnected;
    }

    public GameProfile getGameProfile() {
        return new GameProfile(getUUID(), name);
    }

    @Override
    public CraftPlayer getBukkitEntity() {
        return (CraftPlayer) super.getBukkitEntity();
    }

    /** The id of the keep-alive awaiting an answer and when it was sent (0 when none is pending). */
    public long keepAliveId() { return keepAliveId; }
    public long keepAliveSent() { return keepAliveSent; }

    /** The round trip in milliseconds, averaged over keep-alive answers as Minecraft does (0 before the first). */
    public int latency() { return latency; }

    public void keepAliveAnswered(long now) {
        latency = (int) ((latency * 3L + now - keepAliveSent) / 4);
        keepAlive(0, 0);
    }

    public void keepAlive(long id, long sent) {
        keepAliveId = id;
        keepAliveSent = sent;
    }
}
