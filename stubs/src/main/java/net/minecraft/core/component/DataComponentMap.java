// Stand-in for Minecraft's component maps: an item's components (a()), its prototype (c()) and
// its patch (d(), given to restorePatch) are all this read-only snapshot.
package net.minecraft.core.component;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class DataComponentMap {
    private final Map<DataComponentType<?>, Object> values;

    public DataComponentMap(Map<DataComponentType<?>, Object> values) {
        this.values = Collections.unmodifiableMap(new LinkedHashMap<>(values));
    }

    @SuppressWarnings("unchecked")
    public <T> T a(DataComponentType<? extends T> type) {
        return (T) this.values.get(type);
    }

    public Set<DataComponentType<?>> b() {
        return this.values.keySet();
    }

    public boolean e() {
        return this.values.isEmpty();
    }
}
