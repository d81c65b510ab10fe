/*
 * Moves snow from a clicked snow block or snow layer into a bucket, storing the amount in
 * millilitres plus a clock stamp in the bucket's snow component. onUseBlock checks the held item,
 * counts the layers on offer, works out how many whole layers the bucket still has room for and
 * takes the smaller number. On the server it then shrinks or removes the block, writes the new
 * amount, hands over the bucket and plays a fill sound.
 */
package net.sysania.calories.api;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SnowLayerBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.sysania.calories.component.CaloriesComponents;
import net.sysania.calories.component.SnowBucketComponent;
import net.sysania.calories.registry.ModItems;

/**
 * Collect snow into a snow bucket by right-clicking snow blocks or
 * snow layers with the bucket in hand.
 */
public class SnowBucketCollect {

    /** A snow block counts as 8 layers. 1 layer = 1/8 bucket = 125 mL. */
    public static final int ML_PER_LAYER = 125;
    /**
     * At 125 mL per layer, a full snow block yields 8 × 125 = 1000 mL.
     */
    private static final int SNOW_BLOCK_LAYERS = 8;

    /**
     * Called when a player right-clicks a block. Handles both empty bucket (fill new) and
     * snow bucket (add more snow).
     *
     * @return PASS if not applicable, SUCCESS after filling and taking the snow.
     */
    public static InteractionResult onUseBlock(Player player, Level level, InteractionHand hand, BlockHitResult hit) {
        ItemStack held = player.getItemInHand(hand);
        boolean empty = held.getItem() == Items.BUCKET;
        boolean partial = held.getItem() == ModItems.SNOW_BUCKET;
        if (!empty && !partial) return InteractionResult.PASS;

        BlockPos pos = hit.getBlockPos();
        BlockState state = level.getBlockState(pos);

        int availableLayers;
        boolean wholeBlockSource;
        if (state.is(Blocks.SNOW_BLOCK)) {
            availableLayers = SNOW_BLOCK_LAYERS;
            wholeBlockSource = true;
        } else if (state.getBlock() instanceof SnowLayerBlock) {
            availableLayers = state.getValue(SnowLayerBlock.LAYERS);
            wholeBlockSource = false;
        } else {
            return InteractionResult.PASS;
        }
        if (availableLayers <= 0) return InteractionResult.PASS;

        int currentMl;
        if (empty) {
            currentMl = 0;
        } else {
            SnowBucketComponent comp = held.get(CaloriesComponents.SNOW_BUCKET);
            // A snow bucket with no component counts as full, so the check below returns PASS for
            // it.
            currentMl = (comp == null) ? SnowBucketComponent.FULL_SNOW_ML : comp.snowMl();
        }

        if (currentMl >= SnowBucketComponent.FULL_SNOW_ML) return InteractionResult.PASS;
        // Integer division counts only whole layers: 300 mL of room gives 2 layers, and the
        // leftover 50 mL stays unfilled.
        int roomLayers = (SnowBucketComponent.FULL_SNOW_ML - currentMl) / ML_PER_LAYER;
        if (roomLayers <= 0) return InteractionResult.PASS;

        // With 5 layers available and room for 3, 3 are taken and the layer block keeps 2.
        int takeLayers = Math.min(roomLayers, availableLayers);
        if (takeLayers <= 0) return InteractionResult.PASS;

        // The client only reports success; the block and item changes happen on the server pass.
        if (level.isClientSide()) return InteractionResult.SUCCESS;

        if (player instanceof ServerPlayer serverPlayer) {
            if (wholeBlockSource) {
                level.removeBlock(pos, false);
            } else {
                int remaining = availableLayers - takeLayers;
                if (remaining <= 0) {
                    level.removeBlock(pos, false);
                } else {
                    level.setBlock(pos, state.setValue(SnowLayerBlock.LAYERS, remaining), Block.UPDATE_ALL);
                }
            }

            // Long.MIN_VALUE marks the stamp as unset, and SnowBucketHandler.tickHeldStack then
            // restamps the bucket without melting it.
            long worldTime = level.getServer() != null
                    ? level.getServer().overworld().getOverworldClockTime()
                    : Long.MIN_VALUE;
            int newMl = currentMl + takeLayers * ML_PER_LAYER;

            // In creative mode the held bucket is left as it is. A new snow bucket is given only
            // if the inventory holds no matching stack, and it is dropped at the player if it will
            // not fit.
            if (serverPlayer.getAbilities().instabuild) {
                ItemStack snowBucket = new ItemStack(ModItems.SNOW_BUCKET);
                snowBucket.set(CaloriesComponents.SNOW_BUCKET,
                        new SnowBucketComponent(newMl, worldTime));
                if (!serverPlayer.getInventory().contains(snowBucket)) {
                    if (!serverPlayer.getInventory().add(snowBucket)) {
                        serverPlayer.drop(snowBucket, false);
                    }
                }
            } else if (empty) {
                ItemStack snowBucket = new ItemStack(ModItems.SNOW_BUCKET);
                snowBucket.set(CaloriesComponents.SNOW_BUCKET,
                        new SnowBucketComponent(newMl, worldTime));
                // One empty bucket is used up. If it was the last one, the snow bucket takes its
                // place in the hand; otherwise it goes to the inventory or is dropped.
                held.shrink(1);
                if (held.isEmpty()) {
                    serverPlayer.setItemInHand(hand, snowBucket);
                } else {
                    if (!serverPlayer.getInventory().add(snowBucket)) {
                        serverPlayer.drop(snowBucket, false);
                    }
                }
            } else {
                // Topping up rewrites the component in place, so the melt clock restarts from this
                // time.
                held.set(CaloriesComponents.SNOW_BUCKET,
                        new SnowBucketComponent(newMl, worldTime));
            }

            level.playSound(null, pos, SoundEvents.BUCKET_FILL_POWDER_SNOW, SoundSource.BLOCKS, 1.0f, 1.0f);
            return InteractionResult.SUCCESS;
        }

        // A non-server player on the server side changes nothing.
        return InteractionResult.PASS;
    }
}
