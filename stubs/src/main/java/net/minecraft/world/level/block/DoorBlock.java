// Stand-in for Minecraft's DoorBlock, written for this project: one block tall, opened and closed
// by a right-click.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.BlockHitResult;

public class DoorBlock extends Block {
    public DoorBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // Only OPEN here; the game's door also has facing, half, hinge and powered.
        builder.add(BlockStateProperties.OPEN);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        level.setBlock(pos, state.setValue(BlockStateProperties.OPEN, !state.getValue(BlockStateProperties.OPEN)), 10);
        return InteractionResult.SUCCESS;
    }
}
