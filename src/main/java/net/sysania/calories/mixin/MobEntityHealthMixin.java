/*
 * Targets Mob but declares no members, so it adds or changes nothing.
 */
package net.sysania.calories.mixin;

import net.minecraft.world.entity.Mob;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(Mob.class)
public abstract class MobEntityHealthMixin {
}
