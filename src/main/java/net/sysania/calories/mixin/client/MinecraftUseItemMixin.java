package net.sysania.calories.mixin.client;

import net.minecraft.client.Minecraft;
import net.sysania.calories.client.CampfirePlacementClient;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Hooks Minecraft's use-item click so {@link CampfirePlacementClient} can
 * handle it first. When the handler returns true, the original
 * startUseItem call is cancelled.
 */
@Mixin(Minecraft.class)
abstract class MinecraftUseItemMixin {

    /**
     * Runs at HEAD so the campfire handler sees the click first. When it returns true, the cancel
     * stops vanilla's item use on the same click.
     */
    @Inject(method = "startUseItem", at = @At("HEAD"), cancellable = true)
    private void calories$placeCampfire(CallbackInfo ci) {
        if (CampfirePlacementClient.handleUseClick((Minecraft) (Object) this)) {
            ci.cancel();
        }
    }
}
