// Stand-in for Minecraft's IdMapper, written for this project: only what the mod calls.
package net.minecraft.core;

import java.util.IdentityHashMap;
import java.util.Map;

public class IdMapper<T> {
    private final Map<T, Integer> ids = new IdentityHashMap<>();

    public int getId(T value) { return ids.getOrDefault(value, -1); }

    public void add(T value) { ids.putIfAbsent(value, ids.size()); }
}
