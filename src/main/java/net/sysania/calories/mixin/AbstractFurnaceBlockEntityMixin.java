package net.sysania.calories.mixin;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.AbstractFurnaceBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.sysania.calories.campfire.CampfireCooking;
import net.sysania.calories.campfire.CampfireCookingRegistry;
import net.sysania.calories.campfire.CampfireFuel;
import net.sysania.calories.campfire.CampfireRingBlockEntity;
import net.sysania.calories.campfire.FireDisplay;
import net.sysania.calories.campfire.FireSounds;
import net.sysania.calories.furnace.CaloriesFurnace;
import net.sysania.calories.furnace.FurnaceBed;
import net.sysania.calories.furnace.FurnaceCooking;
import net.sysania.calories.furnace.FurnaceSlots;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Replaces the furnace's burning with the campfire fuel model.
 *
 * <p>Fuel placed in the fuel slot does not burn directly; each accepted item is
 * moved into a supply counter ({@code CaloriesFuelTicks}, at most 12000 ticks)
 * together with its heat. Once lit, the supply drains with the overworld clock,
 * cooking the input, burning non-cookable input to ash, and eventually burning
 * the finished result if it is left in the output slot.
 *
 * <p>Vanilla's server tick is cancelled and replaced by {@link #calories$tick}.
 * The lit and bed block-state properties mirror the counter's state.
 */
@Mixin(AbstractFurnaceBlockEntity.class)
abstract class AbstractFurnaceBlockEntityMixin extends BlockEntity implements CaloriesFurnace {

    private AbstractFurnaceBlockEntityMixin(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    /** Remaining supply ticks — added to when a fuel item is "inserted." */
    @Unique private long calories$fuelTicks;
    /** Accumulated heat of the carried supply; shrinks as the supply burns. */
    @Unique private float calories$heat;
    /** Ticks into the current unit of cooking. */
    @Unique private long calories$cookTicks;
    /** Ticks needed to cook (or burn) the current input. */
    @Unique private long calories$cookTarget;
    /** Clock tick of the last reconciliation — drives fuel drain and cooking. */
    @Unique private long calories$lastClock = Long.MIN_VALUE;
    /** The supply burned out (as opposed to never having been fueled). */
    @Unique private boolean calories$spent;
    /** Whether the fire is lit. */
    @Unique private boolean calories$lit;
    /** Slot contents as last synced to clients. */
    @Unique private ItemStack[] calories$lastSeen;
    /** The input is not cookable and is burning to ash. */
    @Unique private boolean calories$burning;
    /** Ticks the result item has spent burning. */
    @Unique private long calories$resultBurnTicks;
    /** Total burn-down ticks of the result item. */
    @Unique private long calories$resultBurnTarget;

    @Override public long calories$fuelTicks() { return calories$fuelTicks; }
    @Override public float calories$heat() { return calories$heat; }
    @Override public long calories$cookTicks() { return calories$cookTicks; }
    @Override public long calories$cookTarget() { return calories$cookTarget; }
    @Override public boolean calories$spent() { return calories$spent; }
    @Override public boolean calories$lit() { return calories$lit; }
    @Override public boolean calories$burning() { return calories$burning; }
    @Override public long calories$resultBurnTicks() { return calories$resultBurnTicks; }
    @Override public long calories$resultBurnTarget() { return calories$resultBurnTarget; }

    /** Lights the fire if it is unlit and has supply; returns whether it was lit now. */
    @Override
    public boolean calories$light() {
        // Lighting needs stored supply. Lighting a fire that is already lit is a no-op that
        // returns false.
        if (calories$lit || calories$fuelTicks <= 0) return false;
        calories$lit = true;
        this.setChanged();
        calories$sync();
        return true;
    }

    /**
     * Adds fuel to the supply counter, unless it would push it past 12000 ticks.
     * Heat is capped at 80.
     */
    @Override
    public boolean calories$addFuel(long ticks, float heat) {
        // An item is refused whole, never split. At 11000 ticks, a 1600-tick item is rejected.
        if (ticks <= 0 || calories$fuelTicks + ticks > CampfireRingBlockEntity.MAX_FUEL_TICKS) return false;
        calories$fuelTicks += ticks;
        // The heat cap applies even when the ticks fit, so extra fuel past 80 heat only adds
        // duration.
        calories$heat = Math.min(CampfireRingBlockEntity.MAX_HEAT, calories$heat + heat);
        // Fresh fuel clears the spent state.
        calories$spent = false;
        this.setChanged();
        calories$sync();
        return true;
    }

    /** Clock ticks elapsed since the last reconciliation. */
    @Unique
    private long calories$elapsed() {
        // Returns 0 before the first baseline, and clamps a clock that ran backwards to 0.
        return (this.getLevel() != null && calories$lastClock != Long.MIN_VALUE)
                ? Math.max(0L, this.getLevel().getOverworldClockTime() - calories$lastClock)
                : 0L;
    }

    @Override
    public long calories$displayFuelTicks() {
        // Extrapolates between server ticks, so clients see the supply draining smoothly.
        return FireDisplay.fuelTicks(calories$lit, calories$fuelTicks, calories$elapsed());
    }

    @Override
    public float calories$displayHeat() {
        return FireDisplay.heat(calories$lit, calories$heat, calories$fuelTicks, calories$elapsed());
    }

    @Unique
    private void calories$syncContents(AbstractFurnaceBlockEntity self) {
        if (calories$lastSeen == null) {
            // Slot order as used below: 0 is the input, 1 is the fuel, 2 is the output.
            calories$lastSeen = new ItemStack[] {ItemStack.EMPTY, ItemStack.EMPTY, ItemStack.EMPTY};
        }
        boolean changed = false;
        for (int i = 0; i < calories$lastSeen.length; i++) {
            ItemStack now = self.getItem(i);
            if (!ItemStack.matches(calories$lastSeen[i], now)) {
                // Keeps a copy, so in-place shrink or grow on the live slot stack still counts as
                // a change.
                calories$lastSeen[i] = now.copy();
                changed = true;
            }
        }
        if (changed) calories$sync();
    }

    @Override
    public void calories$tick(ServerLevel level, BlockPos pos, BlockState state) {
        AbstractFurnaceBlockEntity self = (AbstractFurnaceBlockEntity) (Object) this;
        calories$syncContents(self);

        // All progress uses the overworld clock difference. A jump in that clock advances fuel,
        // cooking and result burning by the whole jump in one call.
        final long now = level.getOverworldClockTime();
        if (calories$lastClock == Long.MIN_VALUE) {
            // First tick since placement or world load — baseline only.
            calories$lastClock = now;
            return;
        }
        // The baseline moves forward even when dt is not positive, so a clock that went back is
        // measured from its new value.
        final long dt = now - calories$lastClock;
        calories$lastClock = now;
        // Clock has not advanced — nothing to do.
        if (dt <= 0) return;

        // ── FEED: move supply in from the fuel slot ──────────────────────────
        ItemStack fuelStack = self.getItem(FurnaceSlots.SLOT_FUEL);
        // At most one fuel item moves in per call, however large dt is.
        if (!fuelStack.isEmpty() && CampfireFuel.isFuel(fuelStack)
                && CampfireFuel.fits(calories$fuelTicks, fuelStack)) {
            // The return value of addFuel is ignored because fits() has already been checked.
            calories$addFuel(CampfireFuel.burnTicks(fuelStack), CampfireFuel.heatValue(fuelStack));
            fuelStack.shrink(1);
            self.setItem(FurnaceSlots.SLOT_FUEL, fuelStack);
        }

        if (calories$lit && calories$fuelTicks > 0) {
            // Progress counts only ticks that actually burned. With 100 ticks left and dt 300,
            // cooking advances by 100.
            final long fuel = Math.min(dt, calories$fuelTicks);
            final long fuelBefore = calories$fuelTicks;
            calories$fuelTicks -= fuel;
            // Heat falls in proportion to the remaining supply. Heat 40 at 1000 ticks, after
            // burning 250, becomes 40 × 750 / 1000 = 30. It reaches 0 when the supply does.
            calories$heat = fuelBefore > 0 ? calories$heat * ((float) calories$fuelTicks / fuelBefore) : 0f;

            ItemStack input = self.getItem(FurnaceSlots.SLOT_INPUT);
            ItemStack result = FurnaceCooking.resultFor(level, self, input);
            // The target is recomputed from the current input on every call.
            calories$cookTarget = FurnaceCooking.cookTicksFor(level, self, input);
            calories$burning = false;
            if (calories$cookTarget <= 0) {
                // Non-cookable: either it catches and burns, or it sits as raw stock.
                calories$cookTarget = FurnaceCooking.burnTicksFor(level, self, input);
                // A burn time of zero or less means the item neither cooks nor burns.
                calories$burning = calories$cookTarget > 0;
                if (!calories$burning) {
                    // Raw stock: supply drains, no cooking.
                    calories$cookTicks = 0L;
                } else {
                    calories$cookTicks += fuel;
                    if (calories$cookTicks >= calories$cookTarget) {
                        // The whole input stack is replaced by a single burnt item.
                        self.setItem(FurnaceSlots.SLOT_INPUT, new ItemStack(CampfireCookingRegistry.BURNT_RESULT));
                        calories$cookTicks = 0L;
                    }
                }
            } else if (!FurnaceCooking.canAccept(result, self.getItem(FurnaceSlots.SLOT_RESULT))) {
                // When the output cannot take the result, progress is discarded rather than held.
                calories$cookTicks = 0L;
            } else {
                calories$cookTicks += fuel;
                // At most one unit finishes per call. Any progress beyond the target after a large
                // dt is dropped.
                if (calories$cookTicks >= calories$cookTarget) {
                    calories$finish(self, input, result);
                    calories$cookTicks = 0L;
                }
            }

            // The fire goes out only after this call's cooking, so the final burned ticks still
            // count.
            if (calories$fuelTicks <= 0) {
                calories$lit = false;
                calories$spent = true;
            }

            ItemStack finished = self.getItem(FurnaceSlots.SLOT_RESULT);
            // This runs after finishing, so a freshly finished result begins burning in the same
            // call. A burnt result keeps the output's stack count.
            calories$resultBurnTarget = FurnaceCooking.burnTicksFor(level, self, finished);
            if (calories$resultBurnTarget <= 0) {
                calories$resultBurnTicks = 0L;
            } else {
                calories$resultBurnTicks += fuel;
                if (calories$resultBurnTicks >= calories$resultBurnTarget) {
                    self.setItem(FurnaceSlots.SLOT_RESULT, new ItemStack(
                            CampfireCookingRegistry.BURNT_RESULT, finished.getCount()));
                    calories$resultBurnTicks = 0L;
                }
            }
            // The second argument is true when something is cooking or the output can burn. The
            // third is true when the input or the output is burning.
            FireSounds.tick(level, pos, calories$lit,
                    calories$cookTarget > 0 || calories$resultBurnTarget > 0,
                    calories$burning || calories$resultBurnTarget > 0);
            self.setChanged();
            calories$sync();
            calories$syncLit(level, pos, state);
            return;
        }

        // Not burning — cook progress resets.
        calories$cookTicks = 0L;
        // Reaching here while lit means the fire ran with no supply. It is put out and marked
        // spent.
        if (calories$lit) {
            calories$lit = false;
            calories$spent = true;
            calories$sync();
        }
        calories$syncLit(level, pos, state);
    }

    /** Finish one unit of cooking: result into the output slot, take one ingredient. */
    @Unique
    private void calories$finish(AbstractFurnaceBlockEntity self, ItemStack input, ItemStack result) {
        ItemStack out = self.getItem(FurnaceSlots.SLOT_RESULT);
        if (self.getLevel() != null) {
            // The condition is stamped with game time, not the overworld clock that drives
            // cooking.
            CampfireCooking.carryCondition(input, result, self.getLevel().getGameTime());
        }
        if (out.isEmpty()) {
            // The result is copied, so the output slot never shares the recipe result instance.
            self.setItem(FurnaceSlots.SLOT_RESULT, result.copy());
        } else {
            out.grow(result.getCount());
            self.setItem(FurnaceSlots.SLOT_RESULT, out);
        }
        input.shrink(1);
        self.setItem(FurnaceSlots.SLOT_INPUT, input);
    }

    /** Mirror our state into the vanilla {@code LIT} + {@code bed} block properties,
     *  updating the block when either changed. */
    @Unique
    private void calories$syncLit(ServerLevel level, BlockPos pos, BlockState state) {
        FurnaceBed bed;
        // Stored supply outranks spent, so refueling a burned-out furnace shows it as stocked.
        if (calories$fuelTicks > 0) bed = FurnaceBed.STOCKED;
        else if (calories$spent) bed = FurnaceBed.SPENT;
        else bed = FurnaceBed.EMPTY;

        BlockState want = state;
        if (want.hasProperty(AbstractFurnaceBlock.LIT)) {
            want = want.setValue(AbstractFurnaceBlock.LIT, calories$lit);
        }
        if (want.hasProperty(FurnaceBed.PROPERTY)) {
            want = want.setValue(FurnaceBed.PROPERTY, bed);
        }
        // setValue returns the same instance when nothing changes, so the identity check avoids
        // redundant block updates.
        if (want != state) level.setBlock(pos, want, Block.UPDATE_ALL);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // Clients receive only the custom data, which includes the fields saved below.
        return saveCustomOnly(registries);
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    /** Push this block entity's custom data out to clients. */
    @Unique
    private void calories$sync() {
        // Does nothing on the client or before the block entity has a level.
        if (this.getLevel() == null || this.getLevel().isClientSide()) return;
        // Passing the same state as old and new still sends the block entity data packet to
        // watching clients.
        this.getLevel().sendBlockUpdated(this.getBlockPos(),
                this.getBlockState(), this.getBlockState(), Block.UPDATE_ALL);
    }

    // ── Hoppers may only insert fuel that fits the supply counter ──

    @Inject(method = "canPlaceItemThroughFace", at = @At("HEAD"), cancellable = true)
    private void calories$gateFuelInsertion(int slot, ItemStack stack, Direction dir,
                                    CallbackInfoReturnable<Boolean> cir) {
        // Only the fuel slot is gated. Other slots keep vanilla insertion rules.
        if (slot == FurnaceSlots.SLOT_FUEL) {
            cir.setReturnValue(CampfireFuel.isFuel(stack) && CampfireFuel.fits(calories$fuelTicks, stack));
        }
    }

    /** Replaces vanilla's furnace tick with the supply-counter tick. */
    @Inject(method = "serverTick", at = @At("HEAD"), cancellable = true)
    private static void calories$ownFurnaceTick(ServerLevel level, BlockPos pos, BlockState state,
            AbstractFurnaceBlockEntity be, CallbackInfo ci) {
        ((CaloriesFurnace) be).calories$tick(level, pos, state);
        // Cancelling after the custom tick keeps vanilla from ever burning the fuel slot or
        // cooking.
        ci.cancel();
    }

    // ── Persistence ─────────────────────────────────────────────────────────

    @Inject(method = "loadAdditional", at = @At("TAIL"))
    private void calories$load(ValueInput in, CallbackInfo ci) {
        // Missing keys load as an unfueled, unlit, idle furnace.
        calories$fuelTicks  = in.getLongOr("CaloriesFuelTicks", 0L);
        calories$heat       = in.getFloatOr("CaloriesHeat", 0f);
        calories$cookTicks  = in.getLongOr("CaloriesCookTicks", 0L);
        calories$cookTarget = in.getLongOr("CaloriesCookTarget", 0L);
        // Absent key ⇒ the sentinel ⇒ the very first reconciliation is just a baseline.
        calories$lastClock = in.getLongOr("CaloriesLastClock", Long.MIN_VALUE);
        calories$spent = in.getBooleanOr("CaloriesSpent", false);
        // Lit state comes from the saved flag, not the block state.
        calories$lit = in.getBooleanOr("CaloriesLit", false);
        calories$burning = in.getBooleanOr("CaloriesBurning", false);
        calories$resultBurnTicks = in.getLongOr("CaloriesResultBurnTicks", 0L);
        calories$resultBurnTarget = in.getLongOr("CaloriesResultBurnTarget", 0L);
    }

    @Inject(method = "saveAdditional", at = @At("TAIL"))
    private void calories$save(ValueOutput out, CallbackInfo ci) {
        out.putBoolean("CaloriesBurning", calories$burning);
        out.putLong("CaloriesResultBurnTicks", calories$resultBurnTicks);
        out.putLong("CaloriesResultBurnTarget", calories$resultBurnTarget);
        out.putLong("CaloriesFuelTicks", calories$fuelTicks);
        out.putFloat("CaloriesHeat", calories$heat);
        out.putLong("CaloriesCookTicks", calories$cookTicks);
        out.putLong("CaloriesCookTarget", calories$cookTarget);
        // Saving the sentinel as-is keeps an unstarted baseline unstarted after reload.
        out.putLong("CaloriesLastClock", calories$lastClock);
        out.putBoolean("CaloriesSpent", calories$spent);
        out.putBoolean("CaloriesLit", calories$lit);
    }
}
