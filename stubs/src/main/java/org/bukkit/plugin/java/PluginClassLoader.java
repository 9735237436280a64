// Stand-in for Bukkit's org.bukkit.plugin.java.PluginClassLoader: one class loader per plug-in jar,
// whose parent is the server's class loader. A class found neither there nor in the jar is looked up
// in the other plug-ins' jars, as Bukkit does, so a plug-in can use another plug-in's API.
package org.bukkit.plugin.java;

import java.net.URL;
import java.net.URLClassLoader;
import java.util.List;

public final class PluginClassLoader extends URLClassLoader {
    static {
        ClassLoader.registerAsParallelCapable();
    }

    private final List<PluginClassLoader> plugins;

    /** plugins is the shared list of every plug-in's loader. */
    PluginClassLoader(String pluginName, URL jar, ClassLoader parent, List<PluginClassLoader> plugins) {
        super(pluginName, new URL[] {jar}, parent);
        this.plugins = plugins;
    }

    @Override
    protected Class<?> findClass(String name) throws ClassNotFoundException {
        try {
            return super.findClass(name);
        } catch (ClassNotFoundException missing) {
            for (var other : plugins) {
                if (other == this) continue;
                final Class<?> found = other.findOwnClass(name);
                if (found != null) return found;
            }
            throw missing;
        }
    }

    /** A class of this plug-in's own jar, defined by this loader, or null. */
    private Class<?> findOwnClass(String name) {
        synchronized (getClassLoadingLock(name)) {
            final Class<?> loaded = findLoadedClass(name);
            if (loaded != null) return loaded;
            try {
                return super.findClass(name);
            } catch (ClassNotFoundException absent) {
                return null;
            }
        }
    }
}
