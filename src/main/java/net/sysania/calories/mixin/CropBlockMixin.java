package net.sysania.calories.mixin;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.sysania.calories.crop.CropGrowthHandler;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Hands the crops CropGrowthHandler manages over to it: their random ticks and bone meal no longer
 * grow them by chance, and planting and harvesting are recorded for the soil.
 */
@Mixin(CropBlock.class)
abstract class CropBlockMixin extends Block {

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

    private CropBlockMixin(Properties properties) {
        super(properties);
    }

    /** The game's CropBlock inherits onPlace and playerWillDestroy, so the mixin adds the overrides. */
    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        super.onPlace(state, level, pos, oldState, movedByPiston);
        if (level instanceof ServerLevel server && !oldState.is(state.getBlock())) {
            CropGrowthHandler.onCropPlaced(server, pos);
        }
    }

    /** Runs while the crop is still there, so its growth so far counts against the soil. */
    @Override
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        if (level instanceof ServerLevel server) {
            CropGrowthHandler.onCropRemoved(server, pos);
        }
        return super.playerWillDestroy(level, pos, state, player);
    }
}
