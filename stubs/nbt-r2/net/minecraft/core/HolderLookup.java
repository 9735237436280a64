// Compile-only stand-in (signatures only; never packed or run) for Minecraft's HolderLookup.
package net.minecraft.core;

import com.mojang.serialization.DynamicOps;

public interface HolderLookup {
    interface Provider {
        <T> DynamicOps<T> createSerializationContext(DynamicOps<T> ops);
    }
}
