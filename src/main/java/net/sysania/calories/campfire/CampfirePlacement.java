package net.sysania.calories.campfire;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.sysania.calories.registry.ModBlocks;

/**
 * Building a campfire ring from cobblestone. The client checks before it sends the request; the
 * server checks everything again before it builds.
 */
public final class CampfirePlacement {

    private CampfirePlacement() {}

    public static boolean hasStones(Player player) {
        return player.getInventory().countItem(Items.COBBLESTONE) >= CampfireRingBlockEntity.STONE_COST;
    }

    /** A free spot on solid ground that the player is not standing in. */
    public static boolean canPlace(Level level, Player player, BlockPos pos) {
        BlockPos below = pos.below();
        return level.getBlockState(pos).canBeReplaced()
                && level.getBlockState(below).isFaceSturdy(level, below, Direction.UP)
                && !pos.equals(player.blockPosition());
    }

    /** Takes the stones and builds the ring facing the player. */
    public static void place(ServerPlayer player, BlockPos pos) {
        ServerLevel level = player.level();
        if (!hasStones(player) || !canPlace(level, player, pos)) return;
        Inventory inventory = player.getInventory();
        int left = CampfireRingBlockEntity.STONE_COST;
        for (int i = 0; i < inventory.getContainerSize() && left > 0; i++) {
            ItemStack stack = inventory.getItem(i);
            if (!stack.is(Items.COBBLESTONE)) continue;
            int taken = Math.min(left, stack.getCount());
            stack.shrink(taken);
            left -= taken;
        }
        level.setBlock(pos, ModBlocks.CAMPFIRE_RING.defaultBlockState()
                .setValue(CampfireRingBlock.FACING, player.getDirection().getOpposite()), Block.UPDATE_ALL);
    }
}
