// Stand-in for NeoForge's DeferredHolder, written for this project: a registry entry that is
// there once its register event has run.
package net.neoforged.neoforge.registries;

import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;

public class DeferredHolder<R, T extends R> implements Holder<R> {
    private final Registry<R> registry;
    private final ResourceKey<R> key;

    DeferredHolder(Registry<R> registry, ResourceKey<R> key) {
        this.registry = registry;
        this.key = key;
    }

    @Override
    public R value() { return registry.getOrThrow(key).value(); }

    @Override
    public Optional<ResourceKey<R>> unwrapKey() { return Optional.of(key); }

    @Override
    public boolean equals(Object o) { return o instanceof DeferredHolder<?, ?> h && h.key.equals(key); }

    @Override
    public int hashCode() { return key.hashCode(); }
}
