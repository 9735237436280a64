/*
 * Forwards each Bukkit entity removal to the plugin at MONITOR priority, so it runs after handlers
 * of every other priority.
 */
package beer.devs.nativepackets.bukkit;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityRemoveEvent;

final class BukkitEntityRemoveListener implements Listener {
    private final NativePacketsPlugin plugin;

    BukkitEntityRemoveListener(NativePacketsPlugin plugin) {
        this.plugin = plugin;
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void onEntityRemove(EntityRemoveEvent event) {
        this.plugin.entityRemoved(event.getEntity());
    }
}
