// Stand-in for Minecraft's BlockEntityRenderState, written for this project: only what the mod calls.
package net.minecraft.client.renderer.blockentity.state;

import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.util.LightCoordsUtil;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntityRenderState {
    public BlockPos blockPos;
    public BlockState blockState;
    public int lightCoords;

    /**
     * The overlay argument is ignored here, whereas the game keeps it in the state.
     */
    public static void extractBase(BlockEntity be, BlockEntityRenderState state, ModelFeatureRenderer.CrumblingOverlay overlay) {
        state.blockPos = be.getBlockPos();
        state.blockState = be.getBlockState();
        state.lightCoords = be.getLevel() == null ? 0 : LightCoordsUtil.getLightCoords(be.getLevel(), be.getBlockPos());
    }
}
