// Stand-in for Minecraft's BoneMealItem, written for this project: bone meal on a crop that can
// still grow.
package net.minecraft.world.item;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockState;

public class BoneMealItem extends Item {
    public BoneMealItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        BlockState state = context.getLevel().getBlockState(context.getClickedPos());
        // Only crops respond here; Minecraft's bone meal also grows saplings, grass and other
        // growable blocks.
        if (!(state.getBlock() instanceof CropBlock crop) || crop.getAge(state) >= crop.getMaxAge()) return InteractionResult.PASS;
        if (context.getLevel() instanceof ServerLevel level) {
            crop.performBonemeal(level, level.getRandom(), context.getClickedPos(), state);
            context.getItemInHand().shrink(1);
        }
        return InteractionResult.SUCCESS;
    }
}
