/*
 * Raises the player's health scale fivefold. Players get a maximum health of 100 and all incoming
 * damage is multiplied by 5, so each hit removes the same share of the bar as against vanilla's 20
 * health. The attribute default is set when the attribute table is built. A one-time tick check
 * then lifts any player whose base value is still lower.
 */
package net.sysania.calories.mixin;

import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Player.class)
public abstract class PlayerHealthMixin {
    private static final float HEALTH_MULTIPLIER = 5.0f;
    private static final float PLAYER_MAX_HEALTH = 100.0f;
    /**
     * Held per instance and never saved, so each new Player object runs the check once.
     */
    private boolean calories$healthInitialized = false;

    @Inject(method = "createAttributes", at = @At("RETURN"))
    private static void modifyPlayerAttributes(CallbackInfoReturnable<AttributeSupplier.Builder> cir) {
        AttributeSupplier.Builder builder = cir.getReturnValue();
        builder.add(Attributes.MAX_HEALTH, PLAYER_MAX_HEALTH);
    }

    @Inject(method = "tick", at = @At("HEAD"))
    private void ensureMaxHealth(CallbackInfo ci) {
        if (calories$healthInitialized) return;

        Player player = (Player) (Object) this;
        AttributeInstance maxHealthAttr = player.getAttribute(Attributes.MAX_HEALTH);

        if (maxHealthAttr != null) {
            // Health is refilled to 100 only when the base value was below it; a player already at
            // 100 or above keeps both values.
            if (maxHealthAttr.getBaseValue() < PLAYER_MAX_HEALTH) {
                maxHealthAttr.setBaseValue(PLAYER_MAX_HEALTH);
                player.setHealth(PLAYER_MAX_HEALTH);
            }
            calories$healthInitialized = true;
        }
    }

    @ModifyVariable(method = "hurtServer", at = @At("HEAD"), ordinal = 0, argsOnly = true)
    private float multiplyDamageTaken(float amount) {
        // ordinal 0 picks the first float parameter, the damage amount, so a 4-point hit becomes
        // 20.
        return amount * HEALTH_MULTIPLIER;
    }
}
