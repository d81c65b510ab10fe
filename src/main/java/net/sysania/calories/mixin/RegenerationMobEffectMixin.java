/*
 * Replaces vanilla regeneration with a steady heal on every tick, restoring one twentieth of
 * maximum health over an interval of 50 ticks that halves with each amplifier level.
 */
package net.sysania.calories.mixin;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(targets = "net.minecraft.world.effect.RegenerationMobEffect")
public abstract class RegenerationMobEffectMixin {

    @Inject(method = "shouldApplyEffectTickThisTick", at = @At("HEAD"), cancellable = true)
    private void calories$tickEveryTick(int duration, int amplifier, CallbackInfoReturnable<Boolean> cir) {
        cir.setReturnValue(true);
    }

    @Inject(method = "applyEffectTick", at = @At("HEAD"), cancellable = true)
    private void calories$smoothHeal(ServerLevel level, LivingEntity entity, int amplifier, CallbackInfoReturnable<Boolean> cir) {
        float maxHealth = entity.getMaxHealth();
        if (entity.getHealth() < maxHealth) {
            // Amplifier 0 gives 50 ticks and 1 gives 25; from 6 upward the shift yields 0, so the
            // floor of 1 applies. With 100 max health and amplifier 0, each tick heals 5 / 50 =
            // 0.1.
            int interval = Math.max(1, 50 >> amplifier);
            float perTick = (maxHealth / 20.0F) / interval;
            entity.heal(perTick);
        }
        // Setting the return value cancels the vanilla heal, including when health is already
        // full.
        cir.setReturnValue(true);
    }
}
