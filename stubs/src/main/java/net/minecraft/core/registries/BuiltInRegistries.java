// Stand-in for Minecraft's BuiltInRegistries, written for this project: the registries the mod
// fills, frozen once the game has bootstrapped.
package net.minecraft.core.registries;

import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

public class BuiltInRegistries {
    public static final Registry<Item> ITEM = new Registry<>(Registries.ITEM);
    public static final Registry<Block> BLOCK = new Registry<>(Registries.BLOCK);
    public static final Registry<BlockEntityType<?>> BLOCK_ENTITY_TYPE = new Registry<>(Registries.BLOCK_ENTITY_TYPE);
    public static final Registry<DataComponentType<?>> DATA_COMPONENT_TYPE = new Registry<>(Registries.DATA_COMPONENT_TYPE);
    public static final Registry<MobEffect> MOB_EFFECT = new Registry<>(Registries.MOB_EFFECT);
    public static final Registry<SoundEvent> SOUND_EVENT = new Registry<>(Registries.SOUND_EVENT);

    /** The registry a key names, for loaders that register by key. */
    @SuppressWarnings("unchecked")
    public static <T> Registry<T> byKey(net.minecraft.resources.ResourceKey<? extends Registry<T>> key) {
        for (Registry<?> registry : List.of(ITEM, BLOCK, BLOCK_ENTITY_TYPE, DATA_COMPONENT_TYPE, MOB_EFFECT, SOUND_EVENT)) {
            if (registry.key().equals(key)) return (Registry<T>) registry;
        }
        throw new IllegalArgumentException("No built-in registry " + key);
    }

    /**
     * Freezes only these six registries; the game freezes its root registry and every built-in
     * registry in it.
     */
    public static void freeze() {
        for (Registry<?> registry : List.of(ITEM, BLOCK, BLOCK_ENTITY_TYPE, DATA_COMPONENT_TYPE, MOB_EFFECT, SOUND_EVENT)) {
            registry.freeze();
        }
    }
}
