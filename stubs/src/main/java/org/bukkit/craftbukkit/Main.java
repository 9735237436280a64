// Stand-in for CraftBukkit's org.bukkit.craftbukkit.Main, the stand-in server's main class. It starts
// net.minecraft.server.MinecraftServer inside a server class loader that shows only what the chosen
// platform has: spigot hides Paper's io.papermc / com.destroystokyo packages, paper hides Folia's
// RegionizedServer, and ViaVersion's classes exist only with --via. Plug-in class loaders get this
// loader as parent, so plug-ins see the same set.
//
// Options: --platform paper|folia|spigot (paper), --version <minecraft version> (1.21.8),
//          --port <port> (system property standin.port, else env STANDIN_PORT, else 25565; loopback only),
//          --via (ViaVersion stand-in present).
package org.bukkit.craftbukkit;

import java.io.File;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;

public final class Main {
    private Main() {}

    public static void main(String[] args) throws Exception {
        final String platform = option(args, "--platform", "paper");
        final var hidden = new ArrayList<String>();
        switch (platform) {
            case "spigot" -> {
                hidden.add("io.papermc.");
                hidden.add("com.destroystokyo.paper.");
            }
            case "paper" -> hidden.add("io.papermc.paper.threadedregions.RegionizedServer");
            case "folia" -> { }
            default -> throw new IllegalArgumentException("--platform must be paper, folia or spigot, not " + platform);
        }
        if (!List.of(args).contains("--via")) hidden.add("com.viaversion.");
        final var loader = new ServerClassLoader(classPath(), hidden);
        Thread.currentThread().setContextClassLoader(loader);
        // A method handle resolves main alone; reflection would resolve every signature in the class.
        final var main = MethodHandles.publicLookup().findStatic(loader.loadClass("net.minecraft.server.MinecraftServer"),
                "main", MethodType.methodType(void.class, String[].class));
        try {
            main.invoke((Object) args);
        } catch (Throwable failure) {
            if (failure instanceof Exception exception) throw exception;
            throw (Error) failure;
        }
    }

    /** The value after name ("--name value" or "--name=value"), or def. */
    public static String option(String[] args, String name, String def) {
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals(name) && i + 1 < args.length) return args[i + 1];
            if (args[i].startsWith(name + "=")) return args[i].substring(name.length() + 1);
        }
        return def;
    }

    private static URL[] classPath() throws MalformedURLException {
        final var urls = new ArrayList<URL>();
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            if (!entry.isEmpty()) urls.add(new File(entry).toURI().toURL());
        }
        return urls.toArray(new URL[0]);
    }

    private static final class ServerClassLoader extends URLClassLoader {
        static {
            ClassLoader.registerAsParallelCapable();
        }

        private final List<String> hidden;

        ServerClassLoader(URL[] urls, List<String> hidden) {
            super("server", urls, ClassLoader.getPlatformClassLoader());
            this.hidden = List.copyOf(hidden);
        }

        @Override
        protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
            for (String prefix : hidden) {
                if (name.startsWith(prefix)) throw new ClassNotFoundException(name + " is not part of this platform");
            }
            return super.loadClass(name, resolve);
        }
    }
}
