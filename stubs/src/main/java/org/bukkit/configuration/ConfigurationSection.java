// Stand-in for Bukkit's org.bukkit.configuration.ConfigurationSection.
package org.bukkit.configuration;

public interface ConfigurationSection {
    /** The boolean at a dot-separated path, or def when it is missing or not a boolean. */
    boolean getBoolean(String path, boolean def);
}
