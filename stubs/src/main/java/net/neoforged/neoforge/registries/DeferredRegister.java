// Stand-in for NeoForge's DeferredRegister, written for this project: entries put into their
// registry when the loader posts that registry's RegisterEvent.
package net.neoforged.neoforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.neoforged.bus.api.IEventBus;

public class DeferredRegister<T> {
    private final ResourceKey<? extends Registry<T>> registryKey;
    private final String namespace;
    private final Map<Identifier, Supplier<? extends T>> entries = new LinkedHashMap<>();

    private DeferredRegister(ResourceKey<? extends Registry<T>> registryKey, String namespace) {
        this.registryKey = registryKey;
        this.namespace = namespace;
    }

    public static <T> DeferredRegister<T> create(ResourceKey<? extends Registry<T>> registryKey, String namespace) {
        return new DeferredRegister<>(registryKey, namespace);
    }

    public <I extends T> DeferredHolder<T, I> register(String name, Supplier<I> supplier) {
        Identifier id = Identifier.fromNamespaceAndPath(namespace, name);
        // A name registered twice silently replaces the earlier supplier in this stub, and
        // registering after the event has run is not rejected, unlike NeoForge, which throws in
        // both cases.
        entries.put(id, supplier);
        return new DeferredHolder<>(BuiltInRegistries.byKey(registryKey), ResourceKey.create(registryKey, id));
    }

    public void register(IEventBus bus) {
        bus.addListener(RegisterEvent.class, event -> {
            if (!event.getRegistryKey().equals(registryKey)) return;
            Registry<T> registry = BuiltInRegistries.byKey(registryKey);
            entries.forEach((id, supplier) -> Registry.register(registry, id, supplier.get()));
        });
    }
}
