// Stand-in for Bukkit's org.bukkit.plugin.SimplePluginManager: loads the jars in plugins/ after the
// plug-ins they depend on, enables and disables plug-ins, calls @EventHandler methods by priority and
// routes console commands to the plug-in that declares them.
package org.bukkit.plugin;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.server.PluginDisableEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.JavaPluginLoader;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import java.util.stream.Stream;
import java.util.logging.Level;

public final class SimplePluginManager implements PluginManager {
    private record Handler(Plugin plugin, Listener listener, Method method, Class<?> eventType,
            EventPriority priority, boolean ignoreCancelled) {}

    private final Server server;
    private final JavaPluginLoader loader;
    private final Consumer<Plugin> cancelTasks;
    private final List<JavaPlugin> plugins = new CopyOnWriteArrayList<>();
    private final List<Handler> handlers = new CopyOnWriteArrayList<>();

    /** cancelTasks stops every scheduled task of a plug-in that is being disabled. */
    public SimplePluginManager(Server server, Consumer<Plugin> cancelTasks) {
        this.server = server;
        this.loader = new JavaPluginLoader(server);
        this.cancelTasks = cancelTasks;
    }

    public void loadPlugins(File directory) {
        // Unlike Bukkit's loadPlugins, this does not first copy jars waiting in the update folder
        // over the ones here.
        final File[] jars = directory.listFiles((dir, name) -> name.endsWith(".jar"));
        if (jars == null) return;
        Arrays.sort(jars);
        final var descriptions = new LinkedHashMap<File, PluginDescriptionFile>();
        for (File jar : jars) {
            try {
                descriptions.put(jar, loader.getPluginDescription(jar));
            } catch (Exception failure) {
                server.getLogger().log(Level.SEVERE, "Could not load '" + jar.getPath() + "' in folder '" + directory.getPath() + "'", failure);
            }
        }
        for (File jar : order(descriptions)) {
            try {
                final var plugin = loader.loadPlugin(jar, descriptions.get(jar));
                if (getPlugin(plugin.getName()) != null) throw new IllegalStateException("Duplicate plugin " + plugin.getName());
                server.getLogger().info("[" + plugin.getName() + "] Loading " + plugin.getDescription().getFullName());
                plugins.add(plugin);
            } catch (Exception | LinkageError failure) {
                server.getLogger().log(Level.SEVERE, "Could not load '" + jar.getPath() + "' in folder '" + directory.getPath() + "'", failure);
            }
        }
    }

    /**
     * The jars in the order they are loaded, enabled and (in reverse) disabled: each after the jars of
     * the plug-ins its depend and softdepend name. A jar whose depend is missing, also through another
     * jar left out, is reported and left out.
     */
    private List<File> order(Map<File, PluginDescriptionFile> descriptions) {
        final var left = new LinkedHashMap<>(descriptions);
        for (boolean dropped = true; dropped; ) {
            dropped = false;
            for (var jar : List.copyOf(left.entrySet())) {
                final var missing = jar.getValue().getDepend().stream()
                        .filter(name -> getPlugin(name) == null && !named(left, name)).toList();
                if (missing.isEmpty()) continue;
                server.getLogger().severe("Could not load '" + jar.getKey().getPath() + "': missing dependency " + missing);
                left.remove(jar.getKey());
                dropped = true;
            }
        }
        final var ordered = new ArrayList<File>();
        // Bukkit breaks a cycle only by loading a jar with no hard dependency left and rejects
        // jars caught in a cycle of hard ones; here the first jar left goes next either way.
        while (!left.isEmpty()) {
            // When every jar left waits for another (a cycle), the first goes next.
            final File next = left.entrySet().stream().filter(jar -> Stream.concat(jar.getValue().getDepend().stream(),
                    jar.getValue().getSoftDepend().stream()).noneMatch(name -> named(left, name)))
                    .findFirst().orElse(left.entrySet().iterator().next()).getKey();
            left.remove(next);
            ordered.add(next);
        }
        return ordered;
    }

    private static boolean named(Map<File, PluginDescriptionFile> jars, String name) {
        return jars.values().stream().anyMatch(description -> description.getName().equalsIgnoreCase(name));
    }

    /** Adds a plug-in the server provides itself, ahead of the jars. */
    public void addBuiltInPlugin(JavaPlugin plugin, PluginDescriptionFile description, File dataFolder) {
        loader.initialize(plugin, description, dataFolder);
        plugins.add(0, plugin);
    }

    public void enablePlugins() {
        for (var plugin : plugins) enablePlugin(plugin);
    }

    public void enablePlugin(JavaPlugin plugin) {
        if (plugin.isEnabled()) return;
        plugin.getLogger().info("Enabling " + plugin.getDescription().getFullName());
        try {
            loader.enablePlugin(plugin);
        } catch (Throwable failure) {
            server.getLogger().log(Level.SEVERE, "Error occurred while enabling "
                    + plugin.getDescription().getFullName() + " (Is it up to date?)", failure);
            // As on Paper, a plug-in whose onEnable throws is disabled again; the server keeps running.
            disablePlugin(plugin);
        }
    }

    public void disablePlugins() {
        final var reversed = new ArrayList<>(plugins);
        java.util.Collections.reverse(reversed);
        for (var plugin : reversed) disablePlugin(plugin);
    }

    /** Fires PluginDisableEvent, runs onDisable, then drops the plug-in's tasks and handlers. */
    public void disablePlugin(JavaPlugin plugin) {
        if (!plugin.isEnabled()) return;
        plugin.getLogger().info("Disabling " + plugin.getDescription().getFullName());
        callEvent(new PluginDisableEvent(plugin));
        try {
            loader.disablePlugin(plugin);
        } catch (Throwable failure) {
            server.getLogger().log(Level.SEVERE, "Error occurred while disabling "
                    + plugin.getDescription().getFullName() + " (Is it up to date?)", failure);
        }
        cancelTasks.accept(plugin);
        handlers.removeIf(handler -> handler.plugin == plugin);
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        if (!plugin.isEnabled()) {
            // Bukkit throws IllegalPluginAccessException here rather than IllegalStateException.
            throw new IllegalStateException("Plugin attempted to register " + listener + " while not enabled");
        }
        final var methods = new LinkedHashSet<Method>(Arrays.asList(listener.getClass().getMethods()));
        methods.addAll(Arrays.asList(listener.getClass().getDeclaredMethods()));
        final var added = new ArrayList<Handler>();
        for (Method method : methods) {
            final EventHandler annotation = method.getAnnotation(EventHandler.class);
            if (annotation == null || method.isBridge() || method.isSynthetic()) continue;
            if (method.getParameterCount() != 1 || !Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                plugin.getLogger().severe(plugin.getDescription().getFullName() + " attempted to register an invalid EventHandler method signature \"" + method + "\"");
                continue;
            }
            // Listener classes may be package-private, so their public methods need this to be called.
            method.setAccessible(true);
            added.add(new Handler(plugin, listener, method, method.getParameterTypes()[0],
                    annotation.priority(), annotation.ignoreCancelled()));
        }
        synchronized (handlers) {
            final var all = new ArrayList<>(handlers);
            all.addAll(added);
            // A stable sort keeps registration order within one priority.
            all.sort(Comparator.comparing(Handler::priority));
            handlers.clear();
            handlers.addAll(all);
        }
    }

    @Override
    public void callEvent(Event event) {
        for (var handler : handlers) {
            // Matching is by instanceof, so a handler for a supertype such as Event gets every
            // subtype; Bukkit files handlers under the event class that declares getHandlerList
            // and refuses one that has none.
            if (!handler.eventType.isInstance(event)) continue;
            if (handler.ignoreCancelled && event instanceof Cancellable cancellable && cancellable.isCancelled()) continue;
            try {
                handler.method.invoke(handler.listener, event);
            } catch (InvocationTargetException failure) {
                server.getLogger().log(Level.SEVERE, "Could not pass event " + event.getEventName() + " to "
                        + handler.plugin.getDescription().getFullName(), failure.getCause());
            } catch (IllegalAccessException failure) {
                throw new IllegalStateException(failure);
            }
        }
    }

    @Override
    public Plugin getPlugin(String name) {
        // Bukkit's SimplePluginManager looks names up case-sensitively, after turning spaces into
        // underscores.
        for (var plugin : plugins) if (plugin.getName().equalsIgnoreCase(name)) return plugin;
        return null;
    }

    @Override
    public boolean isPluginEnabled(String name) {
        final Plugin plugin = getPlugin(name);
        return plugin != null && plugin.isEnabled();
    }

    /**
     * Runs a console line as the command of the plug-in declaring its first word. Returns false when no
     * plug-in declares it. When onCommand returns false the command's usage is shown.
     */
    public boolean dispatchCommand(CommandSender sender, String line) {
        final String[] words = line.trim().split("\\s+");
        final String label = words[0].toLowerCase(Locale.ROOT);
        for (var plugin : plugins) {
            // Only the declared name matches: plugin.yml aliases, Bukkit's plugin:command form and
            // the command's permission option are not handled here.
            final Map<String, Object> options = plugin.getDescription().getCommands().get(label);
            if (options == null) continue;
            if (!plugin.isEnabled()) {
                sender.sendMessage("Cannot execute command '" + label + "' in plugin "
                        + plugin.getDescription().getFullName() + " - plugin is disabled.");
                return true;
            }
            final Object usage = options.get("usage");
            final var command = new Command(label, usage == null ? null : String.valueOf(usage));
            try {
                if (!plugin.onCommand(sender, command, label, Arrays.copyOfRange(words, 1, words.length))) {
                    for (String usageLine : command.getUsage().replace("<command>", label).split("\n")) {
                        sender.sendMessage(usageLine);
                    }
                }
            } catch (Throwable failure) {
                server.getLogger().log(Level.SEVERE, "Unhandled exception executing command '" + label
                        + "' in plugin " + plugin.getDescription().getFullName(), failure);
            }
            return true;
        }
        return false;
    }
}
