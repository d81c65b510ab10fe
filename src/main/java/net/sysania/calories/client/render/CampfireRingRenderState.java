package net.sysania.calories.client.render;

import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.core.Direction;

/**
 * What CampfireRingRenderer draws: the ring's facing and the food on its two spots.
 */
public class CampfireRingRenderState extends BlockEntityRenderState {
    public Direction facing = Direction.NORTH;
    public final ItemStackRenderState[] items = {new ItemStackRenderState(), new ItemStackRenderState()};
}
