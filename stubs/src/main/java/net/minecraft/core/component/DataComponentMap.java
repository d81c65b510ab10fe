// Stand-in for Minecraft's DataComponentMap, written for this project: component values by type.
package net.minecraft.core.component;

import java.util.HashMap;
import java.util.Map;

/**
 * Mutable here through set, remove and replaceWith, whereas the game's DataComponentMap is
 * read-only.
 */
public final class DataComponentMap {
    private final Map<DataComponentType<?>, Object> values = new HashMap<>();

    public DataComponentMap copy() {
        DataComponentMap copy = new DataComponentMap();
        copy.values.putAll(values);
        return copy;
    }

    public void replaceWith(DataComponentMap other) {
        values.clear();
        values.putAll(other.values);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<? extends T> type) { return (T) values.get(type); }

    @SuppressWarnings("unchecked")
    public <T> T set(DataComponentType<T> type, T value) { return (T) values.put(type, value); }

    @SuppressWarnings("unchecked")
    public <T> T remove(DataComponentType<? extends T> type) { return (T) values.remove(type); }

    @Override
    public boolean equals(Object o) { return o instanceof DataComponentMap m && m.values.equals(values); }

    @Override
    public int hashCode() { return values.hashCode(); }
}
