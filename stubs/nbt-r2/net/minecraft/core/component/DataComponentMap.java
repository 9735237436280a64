// Compile-only stand-in (signatures only; never packed or run) for Minecraft's component maps and patches (one type serves both here).
package net.minecraft.core.component;

import java.util.Set;

public class DataComponentMap {
    public native <T> T a(DataComponentType<? extends T> type);
    public native Set<DataComponentType<?>> b();
    public native boolean e();
    public native <T> T get(DataComponentType<? extends T> type);
    public native Set<DataComponentType<?>> keySet();
    public native boolean isEmpty();
}
