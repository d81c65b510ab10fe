package net.sysania.calories.furnace;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.AbstractFurnaceBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SmokerBlock;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.sysania.calories.campfire.CampfireFuel;

/**
 * Direct in-world interaction with the furnace family's three slots. A click
 * on the front face is mapped to a slot: fuel below the split height, input on
 * the left half above it, result on the right half. Clicks on other faces
 * resolve to no region and fall back to vanilla behaviour.
 */
public final class FurnaceSlots {

    private FurnaceSlots() {}

    public static final int REGION_NONE = -1;
    public static final int SLOT_INPUT = 0;
    public static final int SLOT_FUEL = 1;
    public static final int SLOT_RESULT = 2;

    /** Height on the front face separating the fuel region from the upper slots. */
    public static float splitHeight(BlockState state) {
        // The split is 7/16 of the block height for smokers and 8/16 for the other machines.
        return state.getBlock() instanceof SmokerBlock ? 0.4375f : 0.5f;
    }

    /** Upper floor height of the machine: 8 for smokers, 9 for the others. */
    public static float upperFloor(BlockState state) {
        // The floor is in sixteenths, one above the split height: 7/16 gives 8 and 8/16 gives 9.
        return state.getBlock() instanceof SmokerBlock ? 8f : 9f;
    }

    /** The flat slot (SLOT_*) the clicked point routes to, or REGION_NONE. */
    public static int regionAt(BlockState state, BlockPos pos, BlockHitResult hit) {
        // A block without a horizontal facing never routes to a slot.
        if (!state.hasProperty(BlockStateProperties.HORIZONTAL_FACING)) return REGION_NONE;
        Direction facing = state.getValue(BlockStateProperties.HORIZONTAL_FACING);
        // Only clicks on the front face route to a slot.
        if (hit.getDirection() != facing) return REGION_NONE;
        Vec3 at = hit.getLocation();
        // These are offsets inside the block, each from 0 to 1.
        double x = at.x - pos.getX(), z = at.z - pos.getZ();
        double y = at.y - pos.getY();
        // Horizontal position across the face, measured from the viewer's left.
        double across;
        switch (facing) {
            // The axis is mirrored so that across = 0 is the viewer's left edge. For a
            // north-facing front, the viewer looks south, so their left is x = 1 and across = 0.
            case NORTH -> across = 1 - x;
            case SOUTH -> across = x;
            case EAST -> across = 1 - z;
            case WEST -> across = z;
            default -> across = x;
        }
        // The fuel region spans the full width. The left/right split only applies above it.
        if (y < splitHeight(state)) return SLOT_FUEL;
        // A click at exactly the middle (across = 0.5) goes to the result slot.
        return across < 0.5 ? SLOT_INPUT : SLOT_RESULT;
    }

    /**
     * Use hook for furnace-family blocks: flint and steel on the fuel region
     * lights the fire, fuel on it is added to the bed, other clicks take from
     * or insert into the clicked slot (one item, or the whole stack while
     * sneaking).
     */
    public static InteractionResult onUseBlock(Player player, Level level, InteractionHand hand, BlockHitResult hit) {
        BlockPos pos = hit.getBlockPos();
        BlockState state = level.getBlockState(pos);
        if (!(state.getBlock() instanceof AbstractFurnaceBlock)) {
            return InteractionResult.PASS;
        }
        if (!(level.getBlockEntity(pos) instanceof AbstractFurnaceBlockEntity furnace)) {
            return InteractionResult.PASS;
        }
        int slot = regionAt(state, pos, hit);
        if (slot == REGION_NONE) return InteractionResult.PASS;
        ItemStack held = player.getItemInHand(hand);

        // Light the fuel bed with flint and steel, or add fuel to it.
        if (slot == SLOT_FUEL && held.is(Items.FLINT_AND_STEEL)) {
            // The client reports success without acting, and the server does the work.
            if (level.isClientSide()) return InteractionResult.SUCCESS;
            if (furnace instanceof CaloriesFurnace f) {
                // With no fuel, a message is shown and the tool takes no damage. The click is
                // still consumed.
                if (f.calories$fuelTicks() <= 0) {
                    player.sendOverlayMessage(Component.literal("There is nothing to burn."));
                    return InteractionResult.SUCCESS;
                }
                // Durability is only spent when lighting actually happened.
                if (f.calories$light()) {
                    held.hurtAndBreak(1, player, hand);
                    level.playSound(null, pos, SoundEvents.FLINTANDSTEEL_USE, SoundSource.BLOCKS, 1f, 1f);
                    sendUpdate(level, pos);
                    return InteractionResult.SUCCESS_SERVER;
                }
            }
            // If the fire did not light, or the block entity is not a CaloriesFurnace, this
            // returns PASS and vanilla handling takes over.
            return InteractionResult.PASS;
        }
        // Flint and steel is handled above, so it is never added as fuel here.
        if (slot == SLOT_FUEL && CampfireFuel.isFuel(held)) {
            if (level.isClientSide()) return InteractionResult.SUCCESS;
            if (furnace instanceof CaloriesFurnace f) {
                // Each click adds one item. A rejected item is not consumed, and the click still
                // counts as handled.
                if (!f.calories$addFuel(CampfireFuel.burnTicks(held), CampfireFuel.heatValue(held))) {
                    player.sendOverlayMessage(Component.literal("The fire cannot hold any more."));
                    return InteractionResult.SUCCESS_SERVER;
                }
                held.shrink(1);
                level.playSound(null, pos, SoundEvents.WOOD_PLACE, SoundSource.BLOCKS, 0.8f, 1f);
                return InteractionResult.SUCCESS_SERVER;
            }
        }

        // Only items this machine can cook go into the input slot.
        if (!held.isEmpty() && slot == SLOT_INPUT
                && !FurnaceCooking.accepts(level, furnace, held)) {
            return InteractionResult.PASS;
        }
        // Any other held item reaches this point, including fuel for a block entity that is not a
        // CaloriesFurnace.
        if (level.isClientSide()) return InteractionResult.SUCCESS;

        // The fuel and result regions only give items out. The input slot gives items out to an
        // empty hand and otherwise takes the held item in.
        boolean take = held.isEmpty() || slot == SLOT_RESULT || slot == SLOT_FUEL;
        return take ? take(level, pos, furnace, slot, player)
                : insert(level, pos, furnace, slot, held, player);
    }

    /** Sends a block update so clients see the changed furnace. */
    private static void sendUpdate(Level level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        // Old and new state are the same, so the call only pushes the furnace's changed contents
        // to clients.
        level.sendBlockUpdated(pos, state, state, Block.UPDATE_ALL);
    }

    private static InteractionResult take(Level level, BlockPos pos, AbstractFurnaceBlockEntity furnace,
            int slot, Player player) {
        ItemStack inSlot = furnace.getItem(slot);
        if (inSlot.isEmpty()) return InteractionResult.PASS;
        int wanted = player.isShiftKeyDown() ? inSlot.getCount() : 1;
        // Inventory add shrinks taken by whatever fit. If 16 are wanted and 10 fit, taken drops to
        // 6 and moved is 10.
        ItemStack taken = inSlot.copyWithCount(wanted);
        player.getInventory().add(taken);
        int moved = wanted - taken.getCount();
        // A full inventory moves nothing, so the slot stays unchanged and the click passes.
        if (moved <= 0) return InteractionResult.PASS;
        inSlot.shrink(moved);
        furnace.setItem(slot, inSlot);
        furnace.setChanged();
        sendUpdate(level, pos);
        level.playSound(null, pos, SoundEvents.ITEM_PICKUP, SoundSource.BLOCKS, 0.4f, 1.6f);
        return InteractionResult.SUCCESS_SERVER;
    }

    private static InteractionResult insert(Level level, BlockPos pos, AbstractFurnaceBlockEntity furnace,
            int slot, ItemStack held, Player player) {
        ItemStack inSlot = furnace.getItem(slot);
        // The limit is the smaller of the furnace's stack limit and the item's own. For example,
        // an item that stacks to 16 caps the slot at 16.
        int limit = Math.min(furnace.getMaxStackSize(), held.getMaxStackSize());
        int wanted = player.isShiftKeyDown() ? held.getCount() : 1;
        if (inSlot.isEmpty()) {
            int moved = Math.min(wanted, limit);
            // split removes the moved count from the held stack.
            furnace.setItem(slot, held.split(moved));
        } else if (ItemStack.isSameItemSameComponents(inSlot, held)) {
            int room = limit - inSlot.getCount();
            // A full slot takes nothing, and a different item in the slot also passes below.
            if (room <= 0) return InteractionResult.PASS;
            int moved = Math.min(room, wanted);
            inSlot.grow(moved);
            held.shrink(moved);
            furnace.setItem(slot, inSlot);
        } else {
            return InteractionResult.PASS;
        }
        furnace.setChanged();
        sendUpdate(level, pos);
        level.playSound(null, pos, SoundEvents.ITEM_FRAME_ADD_ITEM, SoundSource.BLOCKS, 0.5f, 1.2f);
        return InteractionResult.SUCCESS_SERVER;
    }
}
