package net.sysania.calories.fabric.mixin;

import net.minecraft.core.registries.BuiltInRegistries;
import net.sysania.calories.component.CaloriesComponents;
import net.sysania.calories.registry.ModBlocks;
import net.sysania.calories.registry.ModEffects;
import net.sysania.calories.registry.ModItems;
import net.sysania.calories.registry.ModSounds;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Registers all Calories content into vanilla's built-in registries from the
 * HEAD of {@code BuiltInRegistries.freeze()}, so everything is in place before
 * the registries are frozen.
 */
@Mixin(BuiltInRegistries.class)
abstract class BuiltInRegistriesMixin {
    /**
     * This runs at HEAD, before freeze locks the built-in registries. Entries added after the
     * freeze would fail to register.
     */
    @Inject(method = "freeze", at = @At("HEAD"))
    private static void calories$registerAll(CallbackInfo ci) {
        // Data components are registered before the items, effects, blocks and sounds that follow.
        CaloriesComponents.register();
        ModItems.register();
        ModEffects.register();
        ModBlocks.register();
        ModSounds.register();
    }
}
