/*
 * Tracks a player's water level in millilitres against a maximum, along with a tick counter since
 * the last drain and a damage tick counter. The state is persisted both through CODEC and through
 * NBT: the NBT constructor fills in defaults and repairs bad values, while the codec and
 * three-argument constructor take values as given. The damage counter is left out of both formats
 * and out of copyFrom. Changes to the current level go through setThirst, which clamps to the
 * range 0 to maxThirst.
 */
package net.sysania.calories.data;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.nbt.CompoundTag;

/** Holds current/max thirst in mL. Serialized via CODEC and NBT. */
public class ThirstData {

    public static final int MAX_THIRST_ML = 670;

    public static final Codec<ThirstData> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.FLOAT.fieldOf("thirst").forGetter(d -> d.thirst),
            Codec.FLOAT.fieldOf("maxThirst").forGetter(d -> d.maxThirst),
            Codec.INT.fieldOf("ticksSinceLastDrain").forGetter(d -> d.ticksSinceLastDrain)
    ).apply(instance, ThirstData::new));

    private float thirst;
    private float maxThirst;
    private int ticksSinceLastDrain;

    /**
     * Marked transient and written by neither CODEC nor toNbt, so it restarts at 0 whenever the
     * data is rebuilt from saved state.
     */
    private transient int dehydrationDamageTicks = 0;

    public ThirstData() {
        this.thirst = MAX_THIRST_ML;
        this.maxThirst = MAX_THIRST_ML;
        this.ticksSinceLastDrain = 0;
    }

    public ThirstData(float thirst, float maxThirst, int ticksSinceLastDrain) {
        this.thirst = thirst;
        this.maxThirst = maxThirst;
        this.ticksSinceLastDrain = ticksSinceLastDrain;
    }

    /**
     * Absent keys fall back to full thirst, a 670 maximum and a zero tick count. A maximum of zero
     * or less is reset to 670 so ratios stay defined, and a negative level is raised to 0.
     */
    public ThirstData(CompoundTag nbt) {
        this.thirst = nbt.getFloat("thirst").orElse((float) MAX_THIRST_ML);
        this.maxThirst = nbt.getFloat("maxThirst").orElse((float) MAX_THIRST_ML);
        this.ticksSinceLastDrain = nbt.getInt("ticksSinceLastDrain").orElse(0);
        if (this.maxThirst <= 0) this.maxThirst = MAX_THIRST_ML;
        if (this.thirst < 0) this.thirst = 0;
    }

    public CompoundTag toNbt() {
        CompoundTag nbt = new CompoundTag();
        nbt.putFloat("thirst", this.thirst);
        nbt.putFloat("maxThirst", this.maxThirst);
        nbt.putInt("ticksSinceLastDrain", this.ticksSinceLastDrain);
        return nbt;
    }

    /**
     * Copies the three persisted fields only; this object keeps its own dehydrationDamageTicks.
     */
    public void copyFrom(ThirstData other) {
        this.thirst = other.thirst;
        this.maxThirst = other.maxThirst;
        this.ticksSinceLastDrain = other.ticksSinceLastDrain;
    }

    /**
     * Assigns MAX_THIRST_ML directly rather than going through setThirst, and leaves maxThirst
     * unchanged.
     */
    public void resetToFull() {
        this.thirst = MAX_THIRST_ML;
        this.ticksSinceLastDrain = 0;
        this.dehydrationDamageTicks = 0;
    }

    public float getThirst() {
        return thirst;
    }

    public void setThirst(float thirst) {
        // Example with maxThirst 670: setting 800 stores 670, and setting -5 stores 0.
        this.thirst = Math.max(0, Math.min(thirst, maxThirst));
    }

    public void addThirst(float amount) {
        this.setThirst(this.thirst + amount);
    }

    public void removeThirst(float amount) {
        this.setThirst(this.thirst - amount);
    }

    public float getMaxThirst() {
        return maxThirst;
    }

    /**
     * The current level is not re-clamped here; it is limited to the new maximum on the next
     * setThirst, addThirst or removeThirst.
     */
    public void setMaxThirst(float maxThirst) {
        this.maxThirst = maxThirst;
    }

    public int getTicksSinceLastDrain() {
        return ticksSinceLastDrain;
    }

    public void incrementTicksSinceLastDrain() {
        this.ticksSinceLastDrain++;
    }

    public void resetTicksSinceLastDrain() {
        this.ticksSinceLastDrain = 0;
    }

    public float getThirstRatio() {
        // Guards against division by zero; a non-positive maximum reads as empty.
        if (maxThirst <= 0) return 0;
        return thirst / maxThirst;
    }

    public float getThirstPercentage() {
        return getThirstRatio() * 100.0f;
    }

    public boolean hasThirst() {
        return thirst > 0;
    }

    /**
     * At a 670 maximum the thresholds fall at 67, 201 and 469 mL. Below 67 a player is both
     * dehydrated and thirsty, and the bands never overlap with isWellHydrated.
     */
    public boolean isDehydrated() {
        return getThirstRatio() < 0.10f;
    }

    public boolean isThirsty() {
        return getThirstRatio() < 0.30f;
    }

    public boolean isWellHydrated() {
        return getThirstRatio() > 0.70f;
    }

    public int getDehydrationDamageTicks() {
        return dehydrationDamageTicks;
    }

    public void incrementDehydrationDamageTicks() {
        this.dehydrationDamageTicks++;
    }

    public void resetDehydrationDamageTicks() {
        this.dehydrationDamageTicks = 0;
    }
}
