/*
 * Shows the items of any furnace-type block entity lying flat on the block. extractRenderState
 * records the facing, the upper floor height from FurnaceSlots and light sampled from the block in
 * front, and resolves item models for every slot except fuel, which is always left cleared. submit
 * draws each remaining item: intoModelSpace rotates the pose about the block centre for the
 * facing, and slotPos gives the item's position in pixels. Both passes loop over the length of the
 * state's item array.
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
import net.minecraft.util.LightCoordsUtil;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.Vec3;
import net.sysania.calories.furnace.FurnaceSlots;

/**
 * Shows the furnace's items lying flat on the block at their slot positions,
 * on the upper floor height given by the block state.
 */
public class FurnaceSlotRenderer<T extends AbstractFurnaceBlockEntity>
        implements BlockEntityRenderer<T, FurnaceSlotRenderState> {
    /**
     * Returns a position in pixels. The input slot goes at x 10.5 and any other non-fuel slot at x
     * 5.5, both at 0.6 above the upper floor, so an upperFloor of 8 puts items at height 8.6,
     * which is 0.5375 blocks. The fuel entry is never reached in practice because extraction never
     * fills that slot.
     */
    private static float[] slotPos(FurnaceSlotRenderState s, int slot) {
        if (slot == FurnaceSlots.SLOT_FUEL) return new float[] {8f, 1.6f, 2.5f}; // bottom
        // the other slots sit side by side on the upper floor
        float x = slot == FurnaceSlots.SLOT_INPUT ? 10.5f : 5.5f;
        return new float[] {x, s.upperFloor + 0.6f, 2.5f};
    }

    private static final float SLOT_SPREAD = 2.5f;
    // item scale while sitting on the furnace
    private static final float SCALE = 0.3f;

    private final ItemModelResolver itemModelResolver;

    public FurnaceSlotRenderer(BlockEntityRendererProvider.Context context) {
        this.itemModelResolver = context.itemModelResolver();
    }

    @Override
    public FurnaceSlotRenderState createRenderState() {
        return new FurnaceSlotRenderState();
    }

    @Override
    public void extractRenderState(
            T be,
            FurnaceSlotRenderState state,
            float partialTick,
            Vec3 cameraPos,
            ModelFeatureRenderer.CrumblingOverlay crumblingOverlay) {
        BlockEntityRenderState.extractBase(be, state, crumblingOverlay);

        // A block state without HORIZONTAL_FACING falls back to NORTH, which gives no rotation.
        state.facing = be.getBlockState().hasProperty(BlockStateProperties.HORIZONTAL_FACING)
                ? be.getBlockState().getValue(BlockStateProperties.HORIZONTAL_FACING)
                : Direction.NORTH;

        state.upperFloor = FurnaceSlots.upperFloor(be.getBlockState());

        Level level = be.getLevel();
        // Light is read from the position one block in front of the furnace and replaces the value
        // that extractBase took from the furnace's own position. With no level, the base value
        // stays.
        if (level != null) {
            state.lightCoords = LightCoordsUtil.getLightCoords(
                    level,
                    be.getBlockPos().relative(state.facing));
        }

        for (int slot = 0; slot < state.items.length; slot++) {
            ItemStackRenderState item = state.items[slot];
            item.clear();
            // Clearing happens before the skip, so the fuel slot can never keep a model left over
            // from an earlier frame.
            if (slot == FurnaceSlots.SLOT_FUEL) continue; // the fuel slot is never shown

            ItemStack stack = be.getItem(slot);
            // Resolves the stack's model with the FIXED display context and seed 0 into the slot's
            // render state.
            if (!stack.isEmpty() && level != null) {
                itemModelResolver.updateForTopItem(
                        item, stack, ItemDisplayContext.FIXED, level, null, 0);
            }
        }
    }

    @Override
    public void submit(
            FurnaceSlotRenderState state,
            PoseStack pose,
            SubmitNodeCollector collector,
            CameraRenderState camera) {
        for (int slot = 0; slot < state.items.length; slot++) {
            ItemStackRenderState item = state.items[slot];
            if (item.isEmpty()) continue;

            pose.pushPose();
            intoModelSpace(pose, state);
            float[] p = slotPos(state, slot);
            // Converts pixels to block units by dividing by 16 after the facing rotation, so the
            // offsets follow the block's orientation.
            pose.translate(p[0] / 16f, p[1] / 16f, p[2] / 16f);
            pose.mulPose(Axis.XP.rotationDegrees(90f)); // lay flat, facing up
            pose.scale(SCALE, SCALE, SCALE);

            item.submit(pose, collector, state.lightCoords, OverlayTexture.NO_OVERLAY, 0);
            pose.popPose();
        }
    }

    /**
     * The translate, rotate and translate-back sequence spins the pose about the block's vertical
     * centre line instead of its corner, keeping rotated items on the block.
     */
    private static void intoModelSpace(PoseStack pose, FurnaceSlotRenderState state) {
        pose.translate(0.5f, 0f, 0.5f);
        pose.mulPose(Axis.YP.rotationDegrees(-yRotation(state.facing)));
        pose.translate(-0.5f, 0f, -0.5f);
    }

    /** Model-space spin about the block's vertical axis for the given facing. */
    private static float yRotation(Direction facing) {
        // UP, DOWN and NORTH all fall through to no rotation.
        return switch (facing) {
            case EAST -> 90f;
            case SOUTH -> 180f;
            case WEST -> 270f;
            default -> 0f;
        };
    }
}
