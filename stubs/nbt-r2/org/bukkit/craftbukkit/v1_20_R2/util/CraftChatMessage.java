// Compile-only stand-in (signatures only; never packed or run) for CraftBukkit v1_20_R2's chat conversion.
package org.bukkit.craftbukkit.v1_20_R2.util;

public class CraftChatMessage {
    public static native String fromJSONComponent(String json);
}
