package net.sysania.calories.client.render;

import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.core.Direction;

/**
 * What FurnaceSlotRenderer draws: the furnace's facing, the height of its upper floor, and the
 * items of its three slots.
 */
public class FurnaceSlotRenderState extends BlockEntityRenderState {
    public Direction facing = Direction.NORTH;
    public float upperFloor;
    public final ItemStackRenderState[] items = {
        new ItemStackRenderState(), new ItemStackRenderState(), new ItemStackRenderState()
    };
}
