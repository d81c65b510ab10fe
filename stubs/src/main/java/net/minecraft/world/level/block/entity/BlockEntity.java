// Stand-in for Minecraft's BlockEntity, written for this project: only what the mod calls.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class BlockEntity {
    private final BlockEntityType<?> type;
    protected final BlockPos worldPosition;
    protected Level level;
    private BlockState blockState;

    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        this.type = type;
        this.worldPosition = pos.immutable();
        this.blockState = state;
    }

    public BlockEntityType<?> getType() { return type; }

    public Level getLevel() { return level; }

    public void setLevel(Level level) { this.level = level; }

    public BlockPos getBlockPos() { return worldPosition; }

    public BlockState getBlockState() { return blockState; }

    public void setBlockState(BlockState state) { blockState = state; }

    /**
     * Does nothing here; in the game it marks the chunk as needing a save and updates neighbouring
     * comparators.
     */
    public void setChanged() {}

    protected void loadAdditional(ValueInput in) {}

    protected void saveAdditional(ValueOutput out) {}

    public final CompoundTag saveCustomOnly(HolderLookup.Provider registries) {
        ValueOutput out = new ValueOutput(new CompoundTag());
        saveAdditional(out);
        return out.tag();
    }

    public final void loadCustomOnly(CompoundTag tag) {
        loadAdditional(new ValueInput(tag));
    }

    public CompoundTag getUpdateTag(HolderLookup.Provider registries) { return new CompoundTag(); }

    public Packet<ClientGamePacketListener> getUpdatePacket() { return null; }
}
