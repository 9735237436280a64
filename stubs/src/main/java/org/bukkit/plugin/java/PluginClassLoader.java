// Stand-in for Bukkit's org.bukkit.plugin.java.PluginClassLoader: one class loader per plug-in jar,
// whose parent is the server's class loader.
package org.bukkit.plugin.java;

import java.net.URL;
import java.net.URLClassLoader;

public final class PluginClassLoader extends URLClassLoader {
    static {
        ClassLoader.registerAsParallelCapable();
    }

    private final JavaPluginLoader plugins;

    PluginClassLoader(String pluginName, URL jar, ClassLoader parent, JavaPluginLoader plugins) {
        super(pluginName, new URL[] {jar}, parent);
        this.plugins = plugins;
    }

    /** As in Bukkit, a class in another plug-in's jar is visible to every plug-in (how callers reach an API). */
    @Override
    protected Class<?> findClass(String name) throws ClassNotFoundException {
        try {
            return super.findClass(name);
        } catch (ClassNotFoundException notHere) {
            final Class<?> other = plugins.findClass(name, this);
            if (other == null) throw notHere;
            return other;
        }
    }

    /** A class from this plug-in's own jar only, or null. */
    Class<?> findOwnClass(String name) {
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
