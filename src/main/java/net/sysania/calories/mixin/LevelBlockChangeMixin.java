package net.sysania.calories.mixin;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.sysania.calories.cellar.CellarCache;
import net.sysania.calories.cellar.CellarContainerUpdater;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * A block placed, broken, opened or closed on the server may make or break a cellar: the cached
 * results round it are dropped and the containers there are updated at the next level tick.
 */
@Mixin(Level.class)
abstract class LevelBlockChangeMixin {

    @Inject(method = "setBlock(Lnet/minecraft/core/BlockPos;Lnet/minecraft/world/level/block/state/BlockState;II)Z",
            at = @At("RETURN"))
    private void calories$cellarChanged(BlockPos pos, BlockState state, int flags, int recursionLeft,
                                        CallbackInfoReturnable<Boolean> cir) {
        if (cir.getReturnValueZ() && (Object) this instanceof ServerLevel level) {
            CellarCache.invalidateNear(level.dimension(), pos, 8);
            CellarContainerUpdater.scheduleUpdate(level, pos);
        }
    }
}
