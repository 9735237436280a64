// Stand-in for the Bukkit API (Paper 1.21.8): only the members NativePackets calls.
package org.bukkit.plugin.java;

import java.io.File;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {
    public void onEnable() { }

    public void onDisable() { }

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return false;
    }

    public final File getDataFolder() { throw new UnsupportedOperationException("compile-level stand-in"); }

    public final PluginDescriptionFile getDescription() { throw new UnsupportedOperationException("compile-level stand-in"); }

    public Logger getLogger() { throw new UnsupportedOperationException("compile-level stand-in"); }

    @Override
    public final Server getServer() { throw new UnsupportedOperationException("compile-level stand-in"); }

    public void saveDefaultConfig() { throw new UnsupportedOperationException("compile-level stand-in"); }

    public ConfigurationSection getConfig() { throw new UnsupportedOperationException("compile-level stand-in"); }
}
