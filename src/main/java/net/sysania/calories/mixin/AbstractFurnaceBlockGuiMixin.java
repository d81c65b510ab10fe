/*
 * Injects at the head of the furnace block's useWithoutItem and always answers PASS. Because the
 * callback is cancellable, the vanilla body, which would open the furnace menu, never runs for an
 * empty-handed click.
 */
package net.sysania.calories.mixin;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.AbstractFurnaceBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Furnaces no longer open their inventory screen on an empty-handed use;
 * their slots stay internal.
 */
@Mixin(AbstractFurnaceBlock.class)
abstract class AbstractFurnaceBlockGuiMixin {

    @Inject(method = "useWithoutItem", at = @At("HEAD"), cancellable = true)
    private void calories$noFurnaceScreen(BlockState state, Level level, BlockPos pos, Player player,
                                          BlockHitResult hit, CallbackInfoReturnable<InteractionResult> cir) {
        // Setting the return value on a cancellable callback ends the method here, and PASS
        // reports the click as not handled by the block.
        cir.setReturnValue(InteractionResult.PASS);
    }
}
