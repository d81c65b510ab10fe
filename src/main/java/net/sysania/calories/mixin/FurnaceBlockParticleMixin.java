/*
 * Suppresses the client-side display ticks of furnaces, smokers and blast furnaces by cancelling
 * their animateTick before any vanilla code in it runs.
 */
package net.sysania.calories.mixin;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BlastFurnaceBlock;
import net.minecraft.world.level.block.FurnaceBlock;
import net.minecraft.world.level.block.SmokerBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin({FurnaceBlock.class, SmokerBlock.class, BlastFurnaceBlock.class})
abstract class FurnaceBlockParticleMixin {

    // Injecting at HEAD with cancellation makes every call return at once, whatever the block
    // state holds, so a lit furnace shows nothing from this method.
    @Inject(method = "animateTick", at = @At("HEAD"), cancellable = true)
    private void calories$noFurnaceParticles(BlockState state, Level level, BlockPos pos, RandomSource random, CallbackInfo ci) {
        ci.cancel();
    }
}
