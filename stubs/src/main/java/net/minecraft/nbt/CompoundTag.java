// Stand-in for Minecraft's CompoundTag, written for this project: named values in a map.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

public class CompoundTag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public boolean contains(String key) { return values.containsKey(key); }

    public boolean isEmpty() { return values.isEmpty(); }

    public void remove(String key) { values.remove(key); }

    public void put(String key, Object value) { values.put(key, value); }

    public Object get(String key) { return values.get(key); }

    public void putBoolean(String key, boolean value) { values.put(key, value); }

    public void putFloat(String key, float value) { values.put(key, value); }

    public void putInt(String key, int value) { values.put(key, value); }

    public void putLong(String key, long value) { values.put(key, value); }

    /**
     * Needs the exact stored class, so getInt on a value put with putLong is empty here, whereas
     * the game converts between numeric tags.
     */
    private <T> Optional<T> typed(String key, Class<T> type) {
        Object value = values.get(key);
        return type.isInstance(value) ? Optional.of(type.cast(value)) : Optional.empty();
    }

    public Optional<Boolean> getBoolean(String key) { return typed(key, Boolean.class); }

    public Optional<Float> getFloat(String key) { return typed(key, Float.class); }

    public Optional<Integer> getInt(String key) { return typed(key, Integer.class); }

    public Optional<Long> getLong(String key) { return typed(key, Long.class); }

    public Optional<CompoundTag> getCompound(String key) { return typed(key, CompoundTag.class); }

    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        values.forEach((k, v) -> copy.values.put(k, v instanceof CompoundTag tag ? tag.copy() : v));
        return copy;
    }

    @Override
    public boolean equals(Object o) { return o instanceof CompoundTag tag && tag.values.equals(values); }

    @Override
    public int hashCode() { return values.hashCode(); }

    @Override
    public String toString() { return values.toString(); }
}
