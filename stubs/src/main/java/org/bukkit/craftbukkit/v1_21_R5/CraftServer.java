// Stand-in for CraftBukkit's org.bukkit.craftbukkit.CraftServer: the Bukkit Server over the stand-in
// MinecraftServer. Its name and version follow the start options; the region schedulers exist only in
// folia mode.
package org.bukkit.craftbukkit.v1_21_R5;

import io.papermc.paper.threadedregions.RegionizedServer;
import io.papermc.paper.threadedregions.scheduler.AsyncScheduler;
import io.papermc.paper.threadedregions.scheduler.GlobalRegionScheduler;
import io.papermc.paper.threadedregions.scheduler.RegionScheduler;
import net.minecraft.commands.arguments.blocks.BlockStateParser;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.TickThread;
import net.minecraft.server.level.ServerPlayer;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_21_R5.block.data.CraftBlockData;
import org.bukkit.craftbukkit.v1_21_R5.entity.CraftEntity;
import org.bukkit.craftbukkit.v1_21_R5.scheduler.CraftScheduler;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.SimplePluginManager;

import java.io.File;
import java.util.Collection;
import java.util.List;
import java.util.logging.Logger;

public final class CraftServer implements org.bukkit.Server {
    private static final Logger LOGGER = Logger.getLogger("Minecraft");

    private final MinecraftServer console;
    private final SimplePluginManager pluginManager;
    private final CraftScheduler scheduler;
    private final File pluginFolder;

    public CraftServer(MinecraftServer console, File pluginFolder) {
        this.console = console;
        this.pluginFolder = pluginFolder;
        this.scheduler = new CraftScheduler(console.mainThread(), console.isFolia());
        this.pluginManager = new SimplePluginManager(this, this::cancelAllTasks);
    }

    @Override
    public String getName() {
        return switch (console.platform()) {
            case "folia" -> "Folia";
            case "spigot" -> "CraftBukkit";
            default -> "Paper";
        };
    }

    @Override
    public String getVersion() {
        return console.version() + "-stand-in (MC: " + console.version() + ")";
    }

    @Override
    public String getBukkitVersion() {
        return console.version() + "-R0.1-SNAPSHOT";
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        // A list taken at the call, so later joins and quits do not show in it; CraftServer
        // returns a live unmodifiable view of the player list.
        return console.getPlayerList().stream().map(ServerPlayer::getBukkitEntity).toList();
    }

    @Override
    public SimplePluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public CraftScheduler getScheduler() {
        return scheduler;
    }

    @Override
    public boolean isPrimaryThread() {
        // On Folia every region's tick thread counts as primary; otherwise only the main thread runs ticks.
        return TickThread.isTickThread();
    }

    @Override
    public CraftBlockData createBlockData(String data) {
        return CraftBlockData.fromData(BlockStateParser.parseForBlock(data));
    }

    @Override
    public Logger getLogger() {
        return LOGGER;
    }

    @Override
    public File getUpdateFolderFile() {
        // Always "update"; CraftBukkit reads the folder name from settings.update-folder in
        // bukkit.yml.
        return new File(pluginFolder, "update");
    }

    @Override
    public void shutdown() {
        console.halt();
    }

    @Override
    public GlobalRegionScheduler getGlobalRegionScheduler() {
        // Paper serves this scheduler and the two below outside Folia too, while this stub calls
        // requireFolia first.
        console.requireFolia();
        return RegionizedServer.get().getGlobalRegionScheduler();
    }

    @Override
    public RegionScheduler getRegionScheduler() {
        console.requireFolia();
        return RegionizedServer.get().getRegionScheduler();
    }

    @Override
    public AsyncScheduler getAsyncScheduler() {
        console.requireFolia();
        return RegionizedServer.get().getAsyncScheduler();
    }

    @Override
    public boolean isOwnedByCurrentRegion(Entity entity) {
        final var handle = ((CraftEntity) entity).getHandle();
        return console.isFolia() ? RegionizedServer.get().isOwnedByCurrentRegion(handle.getX(), handle.getZ()) : isPrimaryThread();
    }

    @Override
    public boolean isOwnedByCurrentRegion(Location location) {
        return console.isFolia() ? RegionizedServer.get().isOwnedByCurrentRegion(location.getX(), location.getZ()) : isPrimaryThread();
    }

    /** Drops every task of a plug-in that is being disabled: Bukkit's and, on Folia, the regions'. */
    private void cancelAllTasks(Plugin plugin) {
        scheduler.cancelTasks(plugin);
        if (console.isFolia()) RegionizedServer.get().cancelTasks(plugin);
    }

}
