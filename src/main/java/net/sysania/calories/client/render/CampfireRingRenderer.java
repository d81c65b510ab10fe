/*
 * Renders the cooking items of a campfire ring block entity as flat items on top of the block.
 * Rendering runs in two passes. extractRenderState copies the base render data, the block's facing
 * and a resolved item model for each cooking slot into a reusable state. submit then draws each
 * non-empty slot at its offset, rotated with the facing. submit reads only the state, never the
 * block entity.
 */
package net.sysania.calories.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.sysania.calories.campfire.CampfireRingBlock;
import net.sysania.calories.campfire.CampfireRingBlockEntity;

/** Renders the two cooking items lying flat on the ring, like a campfire. */
public class CampfireRingRenderer
        implements BlockEntityRenderer<CampfireRingBlockEntity, CampfireRingRenderState> {

    // slot offsets in pixels within the block's model space (x, y-elevation, z)
    private static final float[][] SLOT_POS = {
        {5.5f, 2.2f, 2.5f}, // Slot 0
        {11.5f, 2.2f, 2.5f}, // Slot 1
    };
    /**
     * Items are drawn at 30% of their fixed-display size.
     */
    private static final float SCALE = 0.3f;

    private final ItemModelResolver itemModelResolver;

    public CampfireRingRenderer(BlockEntityRendererProvider.Context context) {
        this.itemModelResolver = context.itemModelResolver();
    }

    @Override
    public CampfireRingRenderState createRenderState() {
        return new CampfireRingRenderState();
    }

    @Override
    public void extractRenderState(
            CampfireRingBlockEntity be,
            CampfireRingRenderState state,
            float partialTick,
            Vec3 cameraPos,
            ModelFeatureRenderer.CrumblingOverlay crumblingOverlay) {
        BlockEntityRenderState.extractBase(be, state, crumblingOverlay);

        // A block state without FACING falls back to NORTH, which gives no rotation.
        state.facing = be.getBlockState().hasProperty(CampfireRingBlock.FACING)
                ? be.getBlockState().getValue(CampfireRingBlock.FACING)
                : Direction.NORTH;

        Level level = be.getLevel();
        for (int i = 0; i < CampfireRingBlockEntity.COOK_SLOTS; i++) {
            ItemStackRenderState item = state.items[i];
            // Every slot is cleared each frame so that an emptied slot stops drawing. Empty
            // stacks, or a missing level, leave it cleared, and submit skips it.
            item.clear();
            ItemStack stack = be.getCooking(i);
            if (!stack.isEmpty() && level != null) {
                // Resolves the stack's model with the FIXED display context and seed 0 into the
                // slot's render state.
                itemModelResolver.updateForTopItem(
                        item, stack, ItemDisplayContext.FIXED, level, null, 0);
            }
        }
    }

    @Override
    public void submit(
            CampfireRingRenderState state,
            PoseStack pose,
            SubmitNodeCollector collector,
            CameraRenderState camera) {
        for (int i = 0; i < CampfireRingBlockEntity.COOK_SLOTS; i++) {
            ItemStackRenderState item = state.items[i];
            if (item.isEmpty()) continue;

            pose.pushPose();
            // block space, rotating about the ring's center so items track the model
            pose.translate(0.5f, 0f, 0.5f);
            pose.mulPose(Axis.YP.rotationDegrees(-yRotation(state.facing)));
            pose.translate(-0.5f, 0f, -0.5f);

            float[] p = SLOT_POS[i];
            // Offsets are in sixteenths of a block: slot 0 at (5.5, 2.2, 2.5) becomes (0.34375,
            // 0.1375, 0.15625).
            pose.translate(p[0] / 16f, p[1] / 16f, p[2] / 16f);
            pose.mulPose(Axis.XP.rotationDegrees(90f)); // lay flat, facing up
            pose.scale(SCALE, SCALE, SCALE);

            item.submit(pose, collector, state.lightCoords, OverlayTexture.NO_OVERLAY, 0);
            pose.popPose();
        }
    }

    /**
     * Maps facing to the model's turn about Y, and callers negate it. For SOUTH the 180 degree
     * turn about the centre moves slot 0 from pixel (5.5, 2.5) to (10.5, 13.5). UP, DOWN and NORTH
     * give 0.
     */
    private static float yRotation(Direction facing) {
        return switch (facing) {
            case EAST -> 90f;
            case SOUTH -> 180f;
            case WEST -> 270f;
            default -> 0f;
        };
    }
}
