// Compile-only stand-in (signatures only; never packed or run) for Minecraft's DataComponents (b is custom data; 26 names it CUSTOM_DATA).
package net.minecraft.core.component;

import net.minecraft.world.item.component.CustomData;

public class DataComponents {
    public static DataComponentType<CustomData> b;
    public static DataComponentType<CustomData> CUSTOM_DATA;
}
