// Stand-in for Minecraft's server class: only the registry access the NBT library reaches through
// getServer().
package net.minecraft.server;

import com.mojang.serialization.DynamicOps;

import net.minecraft.core.HolderLookup;

public class MinecraftServer {

    // ---- NBT library: registry access (merge into the stand-in server's MinecraftServer) ----
    private static MinecraftServer server;

    /** The stand-in has no registries, so a serialization context is the plain format. */
    private final HolderLookup.a registries = new HolderLookup.a() {
        @Override
        public <T> DynamicOps<T> a(DynamicOps<T> ops) {
            return ops;
        }
    };

    public MinecraftServer() {
        server = this;
    }

    /** The running server; null before one is made. */
    public static MinecraftServer getServer() {
        return server;
    }

    /** registryAccess(), as the 1.21.5 to 1.21.8 code names it; 1.21.10 calls it bg(), 1.21.11 bc(). */
    public HolderLookup.a ba() {
        return this.registries;
    }

    public HolderLookup.a bg() {
        return this.registries;
    }

    public HolderLookup.a bc() {
        return this.registries;
    }
    // ---- end of NBT library block ----
}
