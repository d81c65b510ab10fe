// Stand-in for Minecraft's AbstractFurnaceBlockEntity, written for this project: its three slots
// and the methods the mod's mixin targets.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public abstract class AbstractFurnaceBlockEntity extends BaseContainerBlockEntity {
    protected int litTimeRemaining;

    protected AbstractFurnaceBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state, 3);
    }

    /** Whether a hopper may push the stack into the slot from the given side. */
    public boolean canPlaceItemThroughFace(int slot, ItemStack stack, Direction direction) {
        return slot != 2;
    }

    /** The game's own smelting tick: burns fuel while there is something to smelt. */
    public static void serverTick(ServerLevel level, BlockPos pos, BlockState state, AbstractFurnaceBlockEntity be) {
        if (be.litTimeRemaining > 0) be.litTimeRemaining--;
    }

    @Override
    protected void loadAdditional(ValueInput in) {
        super.loadAdditional(in);
        litTimeRemaining = in.getIntOr("lit_time_remaining", 0);
    }

    @Override
    protected void saveAdditional(ValueOutput out) {
        super.saveAdditional(out);
        out.putInt("lit_time_remaining", litTimeRemaining);
    }
}
