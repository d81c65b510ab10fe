// Stand-in for Minecraft's registries, written for this project: an id-to-value map that refuses
// new entries once frozen.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class Registry<T> implements HolderLookup.RegistryLookup<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<Identifier, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new LinkedHashMap<>();
    private boolean frozen;

    public Registry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    public ResourceKey<? extends Registry<T>> key() { return key; }

    public static <V, T extends V> T register(Registry<V> registry, Identifier id, T value) {
        registry.add(id, value);
        return value;
    }

    public static <V, T extends V> T register(Registry<V> registry, ResourceKey<V> key, T value) {
        return register(registry, key.identifier(), value);
    }

    public static <T> Holder.Reference<T> registerForHolder(Registry<T> registry, Identifier id, T value) {
        return registry.add(id, value);
    }

    public Holder.Reference<T> add(Identifier id, T value) {
        if (frozen) throw new IllegalStateException("Registry " + key.identifier() + " is frozen: " + id);
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate registration of " + id);
        Holder.Reference<T> holder = new Holder.Reference<>(ResourceKey.create(key, id), value);
        byId.put(id, holder);
        byValue.put(value, holder);
        return holder;
    }

    /**
     * Only sets the flag here; the game's freeze also binds holders and throws on unregistered
     * intrusive holders.
     */
    public void freeze() { frozen = true; }

    /** The value under the id; for a registry with an air entry, air when the id is unknown. */
    public T getValue(Identifier id) {
        Holder.Reference<T> holder = byId.getOrDefault(id, byId.get(Identifier.withDefaultNamespace("air")));
        return holder == null ? null : holder.value();
    }

    public Identifier getKey(T value) {
        Holder.Reference<T> holder = byValue.get(value);
        return holder == null ? null : holder.key().identifier();
    }

    public Optional<Holder.Reference<T>> get(Identifier id) { return Optional.ofNullable(byId.get(id)); }

    public java.util.Set<Identifier> ids() { return byId.keySet(); }

    @Override
    public Holder.Reference<T> getOrThrow(ResourceKey<T> key) {
        return get(key.identifier()).orElseThrow(() -> new IllegalStateException("Missing " + key));
    }
}
