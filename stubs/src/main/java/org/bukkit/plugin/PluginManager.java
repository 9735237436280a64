// Stand-in for Bukkit's org.bukkit.plugin.PluginManager.
package org.bukkit.plugin;

import org.bukkit.event.Event;
import org.bukkit.event.Listener;

public interface PluginManager {
    void registerEvents(Listener listener, Plugin plugin);

    void callEvent(Event event);

    /** The loaded plug-in of that name, enabled or not, or null. */
    Plugin getPlugin(String name);

    boolean isPluginEnabled(String name);
}
