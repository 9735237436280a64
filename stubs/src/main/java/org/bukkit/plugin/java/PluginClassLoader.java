// Stand-in for Bukkit's org.bukkit.plugin.java.PluginClassLoader: one class loader per plug-in jar,
// whose parent is the server's class loader.
package org.bukkit.plugin.java;

import java.net.URL;
import java.net.URLClassLoader;

public final class PluginClassLoader extends URLClassLoader {
    static {
        ClassLoader.registerAsParallelCapable();
    }

    PluginClassLoader(String pluginName, URL jar, ClassLoader parent) {
        super(pluginName, new URL[] {jar}, parent);
    }
}
