// Compile-only stand-in (signatures only; never packed or run) for Minecraft's DataComponentType.
package net.minecraft.core.component;

public class DataComponentType<T> {
}
