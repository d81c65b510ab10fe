package net.sysania.calories.mixin;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.sysania.calories.crop.CropGrowthHandler;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Hands the crops CropGrowthHandler manages over to it: their random ticks and bone meal no longer
 * grow them by chance, and planting and harvesting are recorded for the soil.
 */
@Mixin(CropBlock.class)
abstract class CropBlockMixin {

    @Inject(method = "randomTick", at = @At("HEAD"), cancellable = true)
    private void calories$timedGrowth(BlockState state, ServerLevel level, BlockPos pos, RandomSource random,
                                      CallbackInfo ci) {
        if (!CropGrowthHandler.isCustomCrop(state.getBlock())) return;
        CropGrowthHandler.handleCropTick(state, level, pos);
        ci.cancel();
    }

    @Inject(method = "performBonemeal", at = @At("HEAD"), cancellable = true)
    private void calories$bonemealFeedsSoil(ServerLevel level, RandomSource random, BlockPos pos, BlockState state,
                                            CallbackInfo ci) {
        if (!CropGrowthHandler.isCustomCrop(state.getBlock())) return;
        CropGrowthHandler.onBonemeal(level, pos);
        ci.cancel();
    }

    @Inject(method = "onPlace", at = @At("TAIL"))
    private void calories$planted(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston,
                                  CallbackInfo ci) {
        if (level instanceof ServerLevel server && !oldState.is(state.getBlock())) {
            CropGrowthHandler.onCropPlaced(server, pos);
        }
    }

    /** Runs while the crop is still there, so its growth so far counts against the soil. */
    @Inject(method = "playerWillDestroy", at = @At("HEAD"))
    private void calories$harvested(Level level, BlockPos pos, BlockState state, Player player,
                                    CallbackInfoReturnable<BlockState> cir) {
        if (level instanceof ServerLevel server) {
            CropGrowthHandler.onCropRemoved(server, pos);
        }
    }
}
