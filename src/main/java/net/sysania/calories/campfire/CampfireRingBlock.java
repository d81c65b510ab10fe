/*
 * Defines the ring's block state (a stage and a horizontal facing), creates its block entity,
 * hands server ticks to CampfireRingBlockEntity.serverTick, and routes right-clicks by what the
 * player holds. useItemOn checks flint and steel, then fuel, then cookable food, in that order, so
 * an item that is both fuel and cookable is taken as fuel. Anything else falls through to
 * useWithoutItem, which takes food back from a spot. On the client each action only reports
 * success; the block entity is changed only on the server. When a player breaks the ring, its
 * contents drop before the block goes.
 */
package net.sysania.calories.campfire;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.sysania.calories.registry.ModBlocks;

/**
 * The ring of stones a campfire is built in. Right-clicks add fuel, light it, and put food on or
 * take it from the two spots at its front; the block entity does the burning and cooking.
 */
public class CampfireRingBlock extends Block implements EntityBlock {

    /**
     * The four values of the STAGE property; each carries the lower-case name that
     * getSerializedName gives the block state for saving and for model lookup.
     */
    public enum Stage implements StringRepresentable {
        EMPTY("empty"),
        STOCKED("stocked"),
        BURNING("burning"),
        SPENT("spent");

        private final String name;

        Stage(String name) {
            this.name = name;
        }

        @Override
        public String getSerializedName() {
            return name;
        }
    }

    /**
     * STAGE is registered in the state definition alongside FACING, which reuses the game's
     * horizontal facing, so only the four compass directions are valid.
     */
    public static final EnumProperty<Stage> STAGE = EnumProperty.create("stage", Stage.class);
    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;

    public CampfireRingBlock(Properties properties) {
        super(properties);
        // A new ring starts EMPTY and facing north; CampfirePlacement.place overrides FACING to
        // face the player when it builds.
        registerDefaultState(defaultBlockState().setValue(STAGE, Stage.EMPTY).setValue(FACING, Direction.NORTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // Both properties must be added here, or the setValue calls in the constructor and in
        // placement would throw for an unknown property.
        builder.add(STAGE, FACING);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new CampfireRingBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Only server-side rings tick, and only when the type asked for is the ring's own, so the
        // block entity is of the ring's type before the lambda casts it.
        if (level.isClientSide() || type != ModBlocks.CAMPFIRE_RING_BE) return null;
        return (l, pos, s, be) -> CampfireRingBlockEntity.serverTick(l, pos, s, (CampfireRingBlockEntity) be);
    }

    /**
     * The food spot under the hit: 0 and 1 are the left and right halves of the ring's front half
     * as the renderer lays them out, -1 the fire behind them.
     */
    public static int regionAt(BlockState state, BlockPos pos, BlockHitResult hit) {
        // A state without FACING is read as facing north, matching the default state.
        Direction facing = state.hasProperty(FACING) ? state.getValue(FACING) : Direction.NORTH;
        // Rotates the hit into the ring's own frame, where the half toward the facing direction
        // has z below 0. Facing south gives 180 degrees, so a hit at dx 0.2, dz 0.3 becomes x
        // -0.2, z -0.3: a front hit on the left spot, 0.
        double angle = Math.toRadians(switch (facing) {
            case EAST -> 90;
            case SOUTH -> 180;
            case WEST -> 270;
            default -> 0;
        });
        Vec3 at = hit.getLocation();
        // Offsets of the hit point from the block's centre on the horizontal plane.
        double dx = at.x - pos.getX() - 0.5, dz = at.z - pos.getZ() - 0.5;
        double x = dx * Math.cos(angle) + dz * Math.sin(angle);
        double z = -dx * Math.sin(angle) + dz * Math.cos(angle);
        // A z of exactly 0, the centre line, counts as the fire.
        if (z >= 0) return -1;
        return x < 0 ? 0 : 1;
    }

    @Override
    protected InteractionResult useItemOn(ItemStack held, BlockState state, Level level, BlockPos pos, Player player,
                                          InteractionHand hand, BlockHitResult hit) {
        // Without a ring block entity the click goes on to the empty-hand handler, which also
        // finds no ring and passes.
        if (!(level.getBlockEntity(pos) instanceof CampfireRingBlockEntity ring)) return InteractionResult.TRY_WITH_EMPTY_HAND;
        if (held.is(Items.FLINT_AND_STEEL)) {
            // The client only reports success; the fuel check and the lighting run on the server.
            if (level.isClientSide()) return InteractionResult.SUCCESS;
            if (!ring.hasFuel()) {
                player.sendOverlayMessage(Component.literal("There is nothing to burn."));
                return InteractionResult.SUCCESS;
            }
            // When light() refuses, nothing is used up: the flint and steel keeps its durability
            // and no sound plays.
            if (!ring.light()) return InteractionResult.SUCCESS_SERVER;
            held.hurtAndBreak(1, player, hand);
            level.playSound(null, pos, SoundEvents.FLINTANDSTEEL_USE, SoundSource.BLOCKS, 1f, 1f);
            return InteractionResult.SUCCESS_SERVER;
        }
        if (CampfireFuel.isFuel(held)) {
            if (level.isClientSide()) return InteractionResult.SUCCESS;
            // A refused addFuel leaves the held item untouched and tells the player the fire is
            // full.
            if (!ring.addFuel(CampfireFuel.burnTicks(held), CampfireFuel.heatValue(held))) {
                player.sendOverlayMessage(Component.literal("The fire cannot hold any more."));
                return InteractionResult.SUCCESS_SERVER;
            }
            // One item is used per accepted click, whatever the stack size, so several fuel items
            // take several clicks.
            held.shrink(1);
            level.playSound(null, pos, SoundEvents.WOOD_PLACE, SoundSource.BLOCKS, 0.8f, 1f);
            return InteractionResult.SUCCESS_SERVER;
        }
        // Food goes only onto a front spot; a click on the fire half with food falls through to
        // the empty-hand handler.
        int region = regionAt(state, pos, hit);
        if (region >= 0 && CampfireCookingRegistry.isCookable(held)) {
            if (level.isClientSide()) return InteractionResult.SUCCESS;
            // When placeFood refuses, PASS is returned and the held item is kept.
            if (!ring.placeFood(region, held)) return InteractionResult.PASS;
            held.shrink(1);
            level.playSound(null, pos, SoundEvents.ITEM_FRAME_ADD_ITEM, SoundSource.BLOCKS, 0.5f, 1.2f);
            return InteractionResult.SUCCESS_SERVER;
        }
        return InteractionResult.TRY_WITH_EMPTY_HAND;
    }

    /** An empty hand takes the food from the spot clicked. */
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
                                               BlockHitResult hit) {
        int region = regionAt(state, pos, hit);
        // A click on the fire half, or on a block with no ring entity, does nothing.
        if (region < 0 || !(level.getBlockEntity(pos) instanceof CampfireRingBlockEntity ring)) return InteractionResult.PASS;
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        ItemStack food = ring.removeFood(region);
        // An empty spot yields an empty stack, so nothing is given and no sound plays.
        if (food.isEmpty()) return InteractionResult.PASS;
        // Whatever does not fit in the inventory is dropped at the player instead of being lost.
        if (!player.getInventory().add(food)) player.drop(food, false);
        level.playSound(null, pos, SoundEvents.ITEM_PICKUP, SoundSource.BLOCKS, 0.4f, 1.6f);
        return InteractionResult.SUCCESS_SERVER;
    }

    @Override
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        // The contents drop before the superclass runs, while the block entity is still in place
        // to be read.
        if (level.getBlockEntity(pos) instanceof CampfireRingBlockEntity ring) {
            for (ItemStack food : ring.contentsForDrop()) popResource(level, pos, food);
        }
        return super.playerWillDestroy(level, pos, state, player);
    }
}
