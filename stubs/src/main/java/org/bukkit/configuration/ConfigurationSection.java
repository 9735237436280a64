// Stand-in for the Bukkit API (Paper 1.21.8): only the members NativePackets calls.
package org.bukkit.configuration;

public interface ConfigurationSection {
    boolean getBoolean(String path, boolean defaultValue);
}
