// Stand-in for Minecraft's CropBlock, written for this project: the game's chance-based growth on
// random ticks and bone meal.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class CropBlock extends Block {
    public static final IntegerProperty AGE = BlockStateProperties.AGE_7;

    public CropBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(AGE);
    }

    public int getMaxAge() { return 7; }

    public int getAge(BlockState state) { return state.getValue(AGE); }

    public BlockState getStateForAge(int age) { return defaultBlockState().setValue(AGE, age); }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        int age = getAge(state);
        // A flat one-in-three chance per random tick; the game's crop also needs enough light and
        // grows faster on wet farmland.
        if (age < getMaxAge() && random.nextInt(3) == 0) level.setBlock(pos, getStateForAge(age + 1), 2);
    }

    public void performBonemeal(ServerLevel level, RandomSource random, BlockPos pos, BlockState state) {
        level.setBlock(pos, getStateForAge(Math.min(getMaxAge(), getAge(state) + 2 + random.nextInt(4))), 2);
    }
}
