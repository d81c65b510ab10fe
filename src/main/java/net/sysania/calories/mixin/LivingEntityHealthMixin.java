/*
 * Targets LivingEntity but declares no members, so it adds or changes nothing.
 */
package net.sysania.calories.mixin;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(LivingEntity.class)
public abstract class LivingEntityHealthMixin {
}
