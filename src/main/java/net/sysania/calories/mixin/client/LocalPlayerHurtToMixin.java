package net.sysania.calories.mixin.client;

import net.minecraft.client.player.LocalPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * When the client's health drops by less than half a point, sets the new
 * health directly and skips the rest of {@code LocalPlayer.hurtTo}, so small
 * drains don't show the hurt flash. Larger drops go through vanilla unchanged.
 */
@Mixin(LocalPlayer.class)
public abstract class LocalPlayerHurtToMixin {

    /** Health drops below this skip vanilla's hurt feedback. */
    private static final float SILENT_DRAIN_THRESHOLD = 0.5f;

    @Inject(method = "hurtTo", at = @At("HEAD"), cancellable = true)
    private void calories$skipFlashOnSilentDrain(float newHealth, CallbackInfo ci) {
        LocalPlayer self = (LocalPlayer) (Object) this;
        // Only real drops count. A heal or an unchanged health gives a drop of 0 or less and goes
        // to vanilla.
        float drop = self.getHealth() - newHealth;
        // The bound is strict. Going from 20 to 19.7 is silent, but 20 to 19.5 goes through
        // vanilla.
        if (drop > 0f && drop < SILENT_DRAIN_THRESHOLD) {
            // Apply the new health without the hurt visual cue.
            self.setHealth(newHealth);
            // Cancelling skips the rest of hurtTo, which is where the hurt visual cue would come
            // from.
            ci.cancel();
        }
    }
}
