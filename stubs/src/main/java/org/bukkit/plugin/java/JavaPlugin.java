// Stand-in for Bukkit's org.bukkit.plugin.java.JavaPlugin: a plug-in's base class, given its server,
// description, data folder (plugins/<name>), logger and class loader by JavaPluginLoader.
package org.bukkit.plugin.java;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginLogger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class JavaPlugin implements Plugin {
    private Server server;
    private PluginDescriptionFile description;
    private File dataFolder;
    private PluginClassLoader classLoader;
    private Logger logger;
    private FileConfiguration config;
    private volatile boolean enabled;

    final void init(Server server, PluginDescriptionFile description, File dataFolder, PluginClassLoader classLoader) {
        this.server = server;
        this.description = description;
        this.dataFolder = dataFolder;
        this.classLoader = classLoader;
        this.logger = new PluginLogger(description.getName());
    }

    @Override public final Server getServer() { return server; }
    @Override public final String getName() { return description.getName(); }
    @Override public final PluginDescriptionFile getDescription() { return description; }
    @Override public Logger getLogger() { return logger; }
    @Override public final boolean isEnabled() { return enabled; }
    public final File getDataFolder() { return dataFolder; }

    @Override public void onEnable() {}
    @Override public void onDisable() {}

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return false;
    }

    /** Copies config.yml out of the plug-in jar unless the data folder already has one. */
    public void saveDefaultConfig() {
        if (!new File(dataFolder, "config.yml").exists()) saveResource("config.yml", false);
    }

    public void saveResource(String path, boolean replace) {
        // findResource looks only in the plug-in's own jar, never in the server's class path.
        final URL resource = classLoader == null ? null : classLoader.findResource(path);
        if (resource == null) throw new IllegalArgumentException("The embedded resource '" + path + "' cannot be found");
        final File target = new File(dataFolder, path);
        // An existing file with replace false returns silently here, whereas Bukkit's saveResource
        // logs a warning that the file already exists.
        if (target.exists() && !replace) return;
        try (InputStream in = resource.openStream()) {
            Files.createDirectories(target.toPath().getParent());
            Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException failure) {
            // A failed copy throws here, whereas Bukkit's saveResource logs the error at SEVERE.
            throw new UncheckedIOException("Could not save " + path, failure);
        }
    }

    public FileConfiguration getConfig() {
        if (config == null) reloadConfig();
        return config;
    }

    public void reloadConfig() {
        try {
            // Unlike Bukkit, this stub takes no defaults from the jar's config.yml, so keys
            // missing from the file do not fall back to packaged values.
            config = FileConfiguration.load(new File(dataFolder, "config.yml").toPath());
        } catch (IOException failure) {
            logger.log(Level.SEVERE, "Cannot load config.yml", failure);
            config = new FileConfiguration(Map.of());
        }
    }

    /** The flag is set before onEnable and cleared before onDisable, as in Bukkit. */
    final void setEnabled(boolean enable) {
        if (enabled == enable) return;
        enabled = enable;
        if (enable) onEnable();
        else onDisable();
    }
}
