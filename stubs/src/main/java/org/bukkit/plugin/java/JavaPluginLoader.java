// Stand-in for Bukkit's org.bukkit.plugin.java.JavaPluginLoader: reads a jar's plugin.yml, makes its
// class loader, creates the main class and switches plug-ins on and off.
package org.bukkit.plugin.java;

import org.bukkit.Server;
import org.bukkit.plugin.InvalidDescriptionException;
import org.bukkit.plugin.PluginDescriptionFile;

import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.jar.JarFile;

public final class JavaPluginLoader {
    private final Server server;
    private final List<PluginClassLoader> loaders = new CopyOnWriteArrayList<>();

    public JavaPluginLoader(Server server) {
        this.server = server;
    }

    public PluginDescriptionFile getPluginDescription(File jar) throws Exception {
        try (JarFile file = new JarFile(jar)) {
            final var entry = file.getJarEntry("plugin.yml");
            if (entry == null) throw new InvalidDescriptionException("Jar does not contain plugin.yml");
            try (var reader = new InputStreamReader(file.getInputStream(entry), StandardCharsets.UTF_8)) {
                return new PluginDescriptionFile(reader);
            }
        }
    }

    /** Loads the jar whose plugin.yml getPluginDescription read. */
    public JavaPlugin loadPlugin(File jar, PluginDescriptionFile description) throws Exception {
        final var loader = new PluginClassLoader(description.getName(), jar.toURI().toURL(),
                server.getClass().getClassLoader(), loaders);
        loaders.add(loader);
        try {
            final Class<?> main = Class.forName(description.getMain(), true, loader);
            if (!JavaPlugin.class.isAssignableFrom(main)) {
                throw new IllegalArgumentException("main class " + description.getMain() + " does not extend JavaPlugin");
            }
            final var plugin = (JavaPlugin) main.getDeclaredConstructor().newInstance();
            plugin.init(server, description, new File(jar.getParentFile(), description.getName()), loader);
            return plugin;
        } catch (Exception | LinkageError failure) {
            loaders.remove(loader);
            loader.close();
            throw failure;
        }
    }

    /** Sets up a plug-in the server itself provides (no jar). */
    public void initialize(JavaPlugin plugin, PluginDescriptionFile description, File dataFolder) {
        plugin.init(server, description, dataFolder, null);
    }

    public void enablePlugin(JavaPlugin plugin) {
        // Exceptions from onEnable reach the caller here, whereas Bukkit's loader catches and logs
        // them and fires a PluginEnableEvent.
        plugin.setEnabled(true);
    }

    public void disablePlugin(JavaPlugin plugin) {
        // The plug-in's class loader stays open and in the shared list, whereas Bukkit's loader
        // removes and closes it on disable.
        plugin.setEnabled(false);
    }
}
