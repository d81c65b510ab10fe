/*
 * Holds one player's sleep level, its capacity, a drain tick counter, a separate exhaustion-damage
 * counter and an in-progress sleep request (target hours and ticks slept). Two persistence forms
 * exist: the CODEC round-trips only sleep, maxSleep and the drain counter, so decoded instances
 * always start out not sleeping, while the NBT form round-trips six fields and clamps bad values
 * on load. All sleep changes through setSleep, addSleep and removeSleep are clamped to the range 0
 * to maxSleep. The exhaustion-damage counter is in neither form and is cleared only by resetToFull
 * or resetExhaustionDamageTicks.
 */
package net.sysania.calories.data;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.nbt.CompoundTag;

/**
 * Per-player sleep/fatigue state.
 *
 * The CODEC persists sleep, maxSleep and ticksSinceLastDrain; the NBT form
 * additionally stores the sleep intent state.
 */
public class SleepData {
    public static final float MAX_SLEEP = 100.0F;
    /**
     * canSleep needs at least this much missing sleep, so with a capacity of 100 the level must be
     * 91.67 or lower.
     */
    public static final float MIN_RECOVERY_ROOM = 8.33F;

    /**
     * Decoding goes through the three-argument constructor, so isSleeping, targetSleepHours and
     * ticksSlept come back as false and zero, and no clamping is applied on this path.
     */
    public static final Codec<SleepData> CODEC = RecordCodecBuilder.create(instance -> instance
            .group(
                Codec.FLOAT.fieldOf("sleep").forGetter(d -> d.sleep),
                Codec.FLOAT.fieldOf("maxSleep").forGetter(d -> d.maxSleep),
                Codec.INT.fieldOf("ticksSinceLastDrain").forGetter(d -> d.ticksSinceLastDrain))
            .apply(instance, (sleep, maxSleep, ticks) -> new SleepData(sleep, maxSleep, ticks)));

    private float sleep;             // 0-100 (0 = exhausted, 100 = fully rested)
    private float maxSleep;          // Sleep capacity
    // Tick-based sleep drain accumulator.
    private int ticksSinceLastDrain;
    // Exhaustion DAMAGE counter — separate from ticksSinceLastDrain so it is
    // never reset by resetTicksSinceLastDrain(). NOT persisted.
    private transient int exhaustionDamageTicks = 0;

    // Sleep intent tracking. Stored in NBT but not in CODEC.
    private boolean isSleeping = false;
    private int targetSleepHours = 0;  // 0 = not sleeping
    private int ticksSlept = 0;        // Ticks actually spent sleeping
    
    public SleepData() {
        this.sleep = MAX_SLEEP;
        this.maxSleep = MAX_SLEEP;
        this.ticksSinceLastDrain = 0;
        this.isSleeping = false;
        this.targetSleepHours = 0;
        this.ticksSlept = 0;
    }
    
    public SleepData(float sleep, float maxSleep, int ticksSinceLastDrain) {
        this.sleep = sleep;
        this.maxSleep = maxSleep;
        this.ticksSinceLastDrain = ticksSinceLastDrain;
        this.isSleeping = false;
        this.targetSleepHours = 0;
        this.ticksSlept = 0;
    }
    
    /**
     * Missing keys fall back to a fully rested, idle state. The capacity is repaired before sleep
     * is clamped so the clamp uses a positive cap, e.g. stored maxSleep -5 and sleep 120 load as
     * 100 and 100.
     */
    public SleepData(CompoundTag nbt) {
        this.sleep = nbt.getFloat("sleep").orElse(MAX_SLEEP);
        this.maxSleep = nbt.getFloat("maxSleep").orElse(MAX_SLEEP);
        this.ticksSinceLastDrain = nbt.getInt("ticksSinceLastDrain").orElse(0);
        this.isSleeping = nbt.getBoolean("isSleeping").orElse(false);
        this.targetSleepHours = nbt.getInt("targetSleepHours").orElse(0);
        this.ticksSlept = nbt.getInt("ticksSlept").orElse(0);
        
        // Validate
        if (maxSleep <= 0) maxSleep = MAX_SLEEP;
        if (sleep < 0) sleep = 0F;
        if (sleep > maxSleep) sleep = maxSleep;
    }
    
    public CompoundTag toNbt() {
        CompoundTag nbt = new CompoundTag();
        nbt.putFloat("sleep", this.sleep);
        nbt.putFloat("maxSleep", this.maxSleep);
        nbt.putInt("ticksSinceLastDrain", this.ticksSinceLastDrain);
        nbt.putBoolean("isSleeping", this.isSleeping);
        nbt.putInt("targetSleepHours", this.targetSleepHours);
        nbt.putInt("ticksSlept", this.ticksSlept);
        return nbt;
    }
    
    /**
     * Copies every field that toNbt writes but not exhaustionDamageTicks, so this instance keeps
     * its own damage pacing.
     */
    public void copyFrom(SleepData other) {
        this.sleep = other.sleep;
        this.maxSleep = other.maxSleep;
        this.ticksSinceLastDrain = other.ticksSinceLastDrain;
        this.isSleeping = other.isSleeping;
        this.targetSleepHours = other.targetSleepHours;
        this.ticksSlept = other.ticksSlept;
    }
    
    /**
     * Leaves maxSleep unchanged and clears every counter, including the exhaustion-damage one, and
     * any pending sleep request.
     */
    public void resetToFull() {
        this.sleep = MAX_SLEEP;
        this.ticksSinceLastDrain = 0;
        this.exhaustionDamageTicks = 0;
        this.isSleeping = false;
        this.targetSleepHours = 0;
        this.ticksSlept = 0;
    }
    
    // === Getters/Setters ===
    
    public float getSleep() { return sleep; }
    /**
     * With maxSleep 100 and sleep 95, addSleep(10) stops at 100; removing more than the current
     * level stops at 0, which isExhausted then reports.
     */
    public void setSleep(float sleep) { this.sleep = Math.max(0, Math.min(sleep, maxSleep)); }
    public void addSleep(float amount) { setSleep(this.sleep + amount); }
    public void removeSleep(float amount) { setSleep(this.sleep - amount); }

    public float getMaxSleep() { return maxSleep; }
    /**
     * The current level is not re-clamped here; the new cap only applies on the next setSleep,
     * addSleep or removeSleep.
     */
    public void setMaxSleep(float maxSleep) {
        this.maxSleep = maxSleep;
    }
    
    public float getSleepRatio() {
        // Avoids dividing by a zero or negative capacity.
        if (maxSleep <= 0) return 0.0F;
        return sleep / maxSleep;
    }
    
    public int getTicksSinceLastDrain() { return ticksSinceLastDrain; }
    public void incrementTicksSinceLastDrain() { ticksSinceLastDrain++; }
    public void resetTicksSinceLastDrain() { ticksSinceLastDrain = 0; }

    public boolean isExhausted() { return sleep <= 0.0F; }
    
    public boolean canSleep() {
        float roomForRecovery = maxSleep - sleep;
        return roomForRecovery >= MIN_RECOVERY_ROOM;
    }
    
    // === Sleep State ===
    
    public boolean isSleeping() { return isSleeping; }
    /**
     * Resets ticksSlept so getHoursSlept measures from this start, not from an earlier sleep.
     */
    public void startSleeping(int hours) {
        this.isSleeping = true;
        this.targetSleepHours = hours;
        this.ticksSlept = 0;
    }
    public void stopSleeping() {
        this.isSleeping = false;
        this.targetSleepHours = 0;
        this.ticksSlept = 0;
    }
    public int getTargetSleepHours() { return targetSleepHours; }
    public int getTicksSlept() { return ticksSlept; }
    public void incrementTicksSlept() { ticksSlept++; }
    
    /**
     * Get hours slept so far (ticks / 1000).
     */
    public float getHoursSlept() {
        // For example, 8000 ticks slept gives 8.0 hours, and 500 ticks gives 0.5.
        return ticksSlept / 1000.0F;
    }

    // === Exhaustion Damage Pacing ===
    // Independent counter for the exhaustion-hurt interval only.
    public int getExhaustionDamageTicks() { return exhaustionDamageTicks; }
    /**
     * Only counts ticks; the interval at which damage is applied is decided by the caller.
     */
    public void incrementExhaustionDamageTicks() { exhaustionDamageTicks++; }
    public void resetExhaustionDamageTicks() { exhaustionDamageTicks = 0; }
}
