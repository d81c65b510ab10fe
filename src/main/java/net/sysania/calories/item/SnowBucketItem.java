package net.sysania.calories.item;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SnowLayerBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.sysania.calories.api.SnowBucketCollect;
import net.sysania.calories.component.CaloriesComponents;
import net.sysania.calories.component.SnowBucketComponent;

/**
 * The snow bucket.
 *
 * <p>Right-clicking a block while holding it places snow layers in front of the
 * clicked face, one layer per 125 mL held. Layers stack onto an existing snow
 * layer up to 8; a fresh layer needs a solid face below. Clicking snow itself
 * does nothing. Fully emptying the bucket replaces it with an empty
 * {@link Items#BUCKET}.
 *
 * <p>The current volume is held in {@link CaloriesComponents#SNOW_BUCKET} as
 * {@link SnowBucketComponent}; a missing component counts as a full 1000 mL.
 */
public class SnowBucketItem extends Item {

    public SnowBucketItem(Properties props) {
        super(props);
    }

    @Override
    public InteractionResult useOn(UseOnContext ctx) {
        var level  = ctx.getLevel();
        var player = ctx.getPlayer();
        if (player == null) return InteractionResult.PASS;

        var held = ctx.getItemInHand();
        var snow = held.get(CaloriesComponents.SNOW_BUCKET);
        // A stack without the component has never been drained, so it counts as a full 1000 mL.
        var snowMl = (snow == null) ? SnowBucketComponent.FULL_SNOW_ML : snow.snowMl();

        // Integer division drops the remainder. 1000 mL gives 8 layers and 260 mL gives 2. Below
        // 125 mL nothing can be placed, and the leftover stays in the bucket.
        int bucketLayers = snowMl / SnowBucketCollect.ML_PER_LAYER;
        if (bucketLayers <= 0) return InteractionResult.PASS;

        // ── Destination block ─────────────────────────────────────────────────
        var pos        = ctx.getClickedPos();
        var targetState = level.getBlockState(pos);

        // Clicking snow itself does nothing
        boolean isSnow      = targetState.is(Blocks.SNOW_BLOCK)
                           || targetState.getBlock() instanceof SnowLayerBlock;
        // Otherwise place in front of the clicked face
        BlockPos placePos;
        int existingLayers;
        if (isSnow) {
            return InteractionResult.PASS;
        } else {
            placePos = pos.relative(ctx.getClickedFace());
            var desState = level.getBlockState(placePos);
            if (desState.getBlock() instanceof SnowLayerBlock) {
                // Existing layers count toward the 8-layer cap, so stacking only adds the
                // difference.
                existingLayers = desState.getValue(SnowLayerBlock.LAYERS);
            } else if (desState.canBeReplaced()) {
                existingLayers = 0;
            } else {
                return InteractionResult.PASS;
            }
            // Need a solid face below to support a layer
            if (existingLayers == 0) {
                // Only a fresh layer needs a sturdy top face beneath it. Adding to an existing
                // layer skips this check.
                var below = level.getBlockState(placePos.below());
                if (!below.isFaceSturdy(level, placePos.below(), Direction.UP)) {
                    return InteractionResult.PASS;
                }
            }
        }

        // ── Capacity ──────────────────────────────────────────────────────────
        int capacity = SnowLayerBlock.LAYERS.getPossibleValues().stream()
                .mapToInt(Integer::intValue).max().getAsInt();  // 8
        int available = capacity - existingLayers;
        if (available <= 0) return InteractionResult.PASS;

        int toPlace   = Math.min(available, bucketLayers);
        int newLayers = existingLayers + toPlace;

        // The client runs the same checks and reports success so the hand swings. Only the server
        // changes the world and the stack.
        if (level.isClientSide()) return InteractionResult.SUCCESS;

        // ── Place / update the block ──────────────────────────────────────────
        var snowState = Blocks.SNOW.defaultBlockState()
                .setValue(SnowLayerBlock.LAYERS, newLayers);
        level.setBlock(placePos, snowState, Block.UPDATE_ALL);
        level.playSound(null, placePos, SoundEvents.SNOW_PLACE, SoundSource.BLOCKS, 1f, 1f);

        // Creative players place snow without draining the bucket.
        if (player.getAbilities().instabuild) return InteractionResult.SUCCESS;

        // ── Drain bucket ──────────────────────────────────────────────────────
        int remaining = snowMl - toPlace * SnowBucketCollect.ML_PER_LAYER;
        // The timestamp comes from the overworld clock. With no server it keeps the previous
        // stamp, or Long.MIN_VALUE if the stack had none.
        long nowTick  = (level.getServer() != null)
                ? level.getServer().overworld().getOverworldClockTime()
                : (snow != null) ? snow.lastUpdateGameTicks()
                : Long.MIN_VALUE;
        // For example, a full bucket on 5 existing layers places 3 and keeps 1000 - 375 = 625 mL.
        if (remaining <= 0) {
            var emptyBucket = new ItemStack(Items.BUCKET);
            // If more than one bucket was held, the rest stay in hand. The empty bucket then goes
            // to the inventory, or is dropped when the inventory is full.
            held.shrink(1);
            if (held.isEmpty()) {
                player.setItemInHand(ctx.getHand(), emptyBucket);
            } else if (!player.getInventory().add(emptyBucket)) {
                player.drop(emptyBucket, false);
            }
        } else {
            held.set(CaloriesComponents.SNOW_BUCKET, new SnowBucketComponent(remaining, nowTick));
        }

        return InteractionResult.SUCCESS;
    }

    /** Using the bucket without a target block does nothing. */
    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }
}
