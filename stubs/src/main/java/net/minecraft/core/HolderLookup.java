// Stand-in for Minecraft's HolderLookup; its nested provider (Spigot name HolderLookup.a) is the
// registry access item codecs are run with.
package net.minecraft.core;

import com.mojang.serialization.DynamicOps;

public interface HolderLookup {

    interface a {

        /** The format with registry context; the stand-in has no registries, so it is ops itself. */
        <T> DynamicOps<T> a(DynamicOps<T> ops);
    }
}
