package net.sysania.calories.campfire;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.sysania.calories.registry.ModBlocks;

/**
 * State of one ring. Fuel, heat and cooking advance by elapsed overworld clock time rather than by counted game ticks.
 */
public class CampfireRingBlockEntity extends BlockEntity {

    public static final int COOK_SLOTS = 2;

    /** Stones needed to build a ring. */
    public static final int STONE_COST = 8;

    /** Most fuel the ring can hold, in ticks. */
    public static final long MAX_FUEL_TICKS = 12_000L;

    /** Upper bound on the fire's heat. */
    public static final float MAX_HEAT = 80f;

    private final NonNullList<ItemStack> cooking = NonNullList.withSize(COOK_SLOTS, ItemStack.EMPTY);
    /**
     * These arrays run parallel to cooking by slot index. They are all zero while a slot is empty,
     * and burnTarget is an absolute tick count, not a span past cookTarget.
     */
    private final long[] cookedTicks = new long[COOK_SLOTS];
    private final long[] cookTarget = new long[COOK_SLOTS];
    private final long[] burnTarget = new long[COOK_SLOTS];

    private long fuelTicks;
    private float heat;
    private boolean lit;
    private boolean spent;
    /** Overworld clock at the last update — the baseline for the elapsed span. */
    private long lastClockTime = Long.MIN_VALUE;

    public CampfireRingBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlocks.CAMPFIRE_RING_BE, pos, state);
    }

    // Read-only reads for block and client rendering.

    public boolean isLit() {
        return lit;
    }

    public long getFuelTicks() {
        return fuelTicks;
    }

    public boolean hasFuel() {
        return fuelTicks > 0L;
    }

    /** The stack on a slot, raw, cooked or burnt as it stands. */
    public ItemStack getCooking(int slot) {
        return inRange(slot) ? cooking.get(slot) : ItemStack.EMPTY;
    }

    /** Heat ticks the slot has taken on toward its cooked state. */
    public long getCookedTicks(int slot) {
        return inRange(slot) ? cookedTicks[slot] : 0L;
    }

    /** Heat ticks this slot needs to come off the fire cooked. */
    public long getCookTarget(int slot) {
        return inRange(slot) ? cookTarget[slot] : 0L;
    }

    /** Heat ticks at which it burns to a cinder — past the cook target. */
    public long getBurnTarget(int slot) {
        return inRange(slot) ? burnTarget[slot] : 0L;
    }

    /** Overworld ticks since the clock baseline. */
    private long elapsedSinceSnapshot() {
        if (level == null || lastClockTime == Long.MIN_VALUE) return 0L;
        // A clock that reads behind the baseline counts as no time passed.
        return Math.max(0, level.getOverworldClockTime() - lastClockTime);
    }

    // Live reads — stored values corrected for overworld-clock ticks since the last snapshot, for display.

    /** Mirrors the stored relationship heat and fuelTicks carry, so the gauges stay readable. */
    public float displayHeat() {
        return FireDisplay.heat(lit, heat, fuelTicks, elapsedSinceSnapshot());
    }

    public long displayFuelTicks() {
        return FireDisplay.fuelTicks(lit, fuelTicks, elapsedSinceSnapshot());
    }

    /** Display-time sibling of {@link #getCookedTicks(int)}. */
    public long displayCookedTicks(int slot) {
        if (!inRange(slot)) return 0L;
        return FireDisplay.cookedTicks(lit, cookedTicks[slot],
            burnTarget[slot], fuelTicks, elapsedSinceSnapshot());
    }

    private static boolean inRange(int slot) {
        return slot >= 0 && slot < COOK_SLOTS;
    }

    public float getHeat() {
        return heat;
    }

    public long fuelTicks() {
        return fuelTicks;
    }

    // Mutations: each marks the BE changed and syncs it to clients.

    /** Adds fuel. False when it would not fit or the ticks are not positive. */
    public boolean addFuel(long ticks, float heatAdded) {
        // Fuel can be added while lit. Heat is capped at MAX_HEAT. Clearing spent lets stage()
        // fall back to STOCKED or EMPTY.
        if (ticks <= 0L || fuelTicks + ticks > MAX_FUEL_TICKS) return false;
        fuelTicks += ticks;
        heat = Math.min(MAX_HEAT, heat + heatAdded);
        spent = false;
        setChanged();
        pushStage();
        return true;
    }

    /** Lights the fire. False when already lit or there is no fuel to light it with. */
    public boolean light() {
        if (lit || fuelTicks <= 0L) return false;
        lit = true;
        setChanged();
        pushStage();
        return true;
    }

    /** Places a raw food on a free slot. The stored stack is a copy of count 1. */
    public boolean placeFood(int slot, ItemStack stack) {
        if (!inRange(slot) || !cooking.get(slot).isEmpty()) return false;
        CampfireCookingRegistry.CookEntry entry = CampfireCookingRegistry.get(stack);
        if (entry == null) return false;
        // Only the copy is stored, and the caller's stack is not shrunk here.
        ItemStack one = stack.copyWithCount(1);
        cooking.set(slot, one);
        cookTarget[slot] = entry.cookTicks();
        // Beef gives 250 + 333 = 583. It burns 333 ticks after turning cooked.
        burnTarget[slot] = cookTarget[slot] + entry.burnTicks();
        // Resume partway if the food already carries some cook.
        cookedTicks[slot] = CampfireCooking.progressTicks(one, entry);
        setChanged();
        sync();
        return true;
    }

    /** Takes the food off a slot. Raw food keeps its cooked fraction on the stack, so it resumes when placed again. */
    public ItemStack removeFood(int slot) {
        if (!inRange(slot)) return ItemStack.EMPTY;
        ItemStack stack = cooking.get(slot);
        if (stack.isEmpty()) return ItemStack.EMPTY;
        // Store only the cook fraction; placing the food again rebuilds the targets from it.
        if (cookTarget[slot] > 0L && CampfireCookingRegistry.get(stack) != null) {
            CampfireCooking.setProgress(stack,
                Math.min(1f, (float) cookedTicks[slot] / cookTarget[slot]));
        }
        clearSlot(slot);
        setChanged();
        sync();
        return stack;
    }

    private void clearSlot(int slot) {
        cooking.set(slot, ItemStack.EMPTY);
        cookedTicks[slot] = 0L;
        cookTarget[slot] = 0L;
        burnTarget[slot] = 0L;
    }

    /** Removes whatever the ring is holding, in slot order, for dropping. */
    public NonNullList<ItemStack> contentsForDrop() {
        // Each slot is emptied as it is read, so the ring holds nothing afterwards.
        NonNullList<ItemStack> out = NonNullList.create();
        for (int i = 0; i < COOK_SLOTS; i++) {
            ItemStack held = removeFood(i);
            if (!held.isEmpty()) out.add(held);
        }
        return out;
    }

    // The fire simulation, keyed to the overworld clock.

    /**
     * Server tick. Consumes the overworld ticks since the last one from fuel (one for one) and heat (decaying with the fuel that remains) and advances cooking by the same span.
     *
     * <p>Because the span is always the clock delta, a missed or repeated game tick changes nothing.
     */
    public static void serverTick(Level level, BlockPos pos, BlockState state,
                                  CampfireRingBlockEntity be) {
        long now = level.getOverworldClockTime();
        if (be.lastClockTime == Long.MIN_VALUE) {
            // First sight of this ring starts the clock here rather than billing all of history.
            be.lastClockTime = now;
            return;
        }
        // The baseline moves even while unlit. Time spent unlit is never billed once the fire is
        // lit later.
        long delta = now - be.lastClockTime;
        be.lastClockTime = now;
        if (delta <= 0L || !be.lit) return;

        // A lit ring with no fuel goes out on its next tick.
        if (be.fuelTicks <= 0L) {
            be.extinguish();
            return;
        }
        // Cooking advances only by the ticks actually burned, so food stops cooking at the moment
        // the fuel ran out within a long span.
        long burned = Math.min(delta, be.fuelTicks);
        // Heat 20 with fuel going from 2000 to 1000 leaves heat 10. The fuel is out at this point,
        // so the heat is 0.
        long fuelBefore = be.fuelTicks;
        be.fuelTicks -= burned;
        // Heat falls in proportion to the fuel left.
        be.heat = fuelBefore > 0L
            ? be.heat * (be.fuelTicks / (float) fuelBefore)
            : 0f;

        boolean changed = false;
        boolean cooking = false;
        boolean searing = false;
        for (int i = 0; i < COOK_SLOTS; i++) {
            if (be.advanceSlot(i, burned)) changed = true;
            // These flags only choose the sound. A slot holding a cooked result keeps counting
            // toward its burn target.
            if (!be.cooking.get(i).isEmpty() && be.cookTarget[i] > 0L) {
                cooking = true;
                if (be.cookedTicks[i] >= be.cookTarget[i]) searing = true;
            }
        }
        FireSounds.tick(level, pos, be.lit, cooking, searing);
        // Fuel changed, so it is always saved. Clients get an update only on a stack change or
        // through extinguish. Between updates they extrapolate with FireDisplay.
        be.setChanged();
        if (be.fuelTicks <= 0L) {
            // Fuel ran out during this span.
            be.extinguish();
        } else if (changed) {
            be.sync();
        }
    }

    /** Advances one slot's cook progress by the heat ticks burned this span. Carries freshness onto the cooked result. True when the slot's stack changed. */
    private boolean advanceSlot(int slot, long ticks) {
        ItemStack stack = cooking.get(slot);
        if (stack.isEmpty() || cookTarget[slot] <= 0L) return false;
        cookedTicks[slot] += ticks;
        // Burning is checked first. One large span can cross both targets and turn raw food
        // straight into a lump without ever yielding the cooked item.
        if (cookedTicks[slot] >= burnTarget[slot]) {
            // Overcooked: becomes a single burnt lump. A stack already burnt is left alone.
            cookedTicks[slot] = burnTarget[slot];
            if (!stack.is(CampfireCookingRegistry.BURNT_RESULT)) {
                cooking.set(slot, new ItemStack(CampfireCookingRegistry.BURNT_RESULT));
                return true;
            }
            return false;
        }
        if (cookedTicks[slot] >= cookTarget[slot]) {
            // The result is a fresh stack with no cook-progress component. After the swap, get()
            // finds no entry for it, so later ticks only count toward burning.
            CampfireCookingRegistry.CookEntry entry = CampfireCookingRegistry.get(stack);
            if (entry != null) {
                ItemStack done = new ItemStack(entry.cooked());
                // With no level, freshness is not carried over.
                if (level != null) {
                    CampfireCooking.carryCondition(stack, done, level.getGameTime());
                }
                cooking.set(slot, done);
                return true;
            }
        }
        return false;
    }

    /** Puts the fire out and marks the ring spent. */
    private void extinguish() {
        // A second call does nothing, so spent is only set by an actual lit-to-out change.
        if (!lit) return;
        lit = false;
        spent = true;
        setChanged();
        pushStage();
    }

    /** The visual phase fuelTicks and lit map to — the render layer reads STAGE from the block state, not this BE. */
    private CampfireRingBlock.Stage stage() {
        // Lit wins over fuel. Spent only separates a burnt-out ring from one never stocked.
        if (lit) return CampfireRingBlock.Stage.BURNING;
        if (fuelTicks > 0L) return CampfireRingBlock.Stage.STOCKED;
        return spent ? CampfireRingBlock.Stage.SPENT : CampfireRingBlock.Stage.EMPTY;
    }

    /** Writes the current stage onto the block state when it differs, then syncs. States without STAGE are left alone. */
    private void pushStage() {
        if (level == null) return;
        BlockState state = getBlockState();
        CampfireRingBlock.Stage want = stage();
        if (state.hasProperty(CampfireRingBlock.STAGE)
                && state.getValue(CampfireRingBlock.STAGE) != want) {
            level.setBlock(worldPosition, state.setValue(CampfireRingBlock.STAGE, want), Block.UPDATE_ALL);
        }
        sync();
    }

    private void sync() {
        // Only the server sends updates.
        if (level == null || level.isClientSide()) return;
        level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
    }

    // Persistence.

    @Override
    protected void loadAdditional(ValueInput in) {
        super.loadAdditional(in);
        // Clearing first means slots missing from the saved list load as empty instead of keeping
        // old stacks.
        cooking.clear();
        ContainerHelper.loadAllItems(in, cooking);
        fuelTicks = in.getLongOr("FuelTicks", 0L);
        lit = in.getBooleanOr("Lit", false);
        heat = in.getFloatOr("Heat", 0f);
        spent = in.getBooleanOr("Spent", false);
        // With no saved clock, the next server tick sets the baseline instead of billing elapsed
        // time.
        lastClockTime = in.getLongOr("LastClock", Long.MIN_VALUE);
        for (int i = 0; i < COOK_SLOTS; i++) {
            cookedTicks[i] = in.getLongOr("Cooked" + i, 0L);
            cookTarget[i] = in.getLongOr("CookTarget" + i, 0L);
            burnTarget[i] = in.getLongOr("BurnTarget" + i, 0L);
        }
    }

    @Override
    protected void saveAdditional(ValueOutput out) {
        super.saveAdditional(out);
        ContainerHelper.saveAllItems(out, cooking, true);
        out.putLong("FuelTicks", fuelTicks);
        out.putBoolean("Lit", lit);
        out.putFloat("Heat", heat);
        out.putBoolean("Spent", spent);
        out.putLong("LastClock", lastClockTime);
        for (int i = 0; i < COOK_SLOTS; i++) {
            out.putLong("Cooked" + i, cookedTicks[i]);
            out.putLong("CookTarget" + i, cookTarget[i]);
            out.putLong("BurnTarget" + i, burnTarget[i]);
        }
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // Clients get the same fields as a save, including targets and clock baseline, which the
        // display reads need.
        return saveCustomOnly(registries);
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }
}
