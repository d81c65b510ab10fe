package net.sysania.calories.data;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.nbt.CompoundTag;

/**
 * Stores player calorie data.
 * 
 * The player's internal energy reserve in calories.
 * 
 * Scale:
 * - Max calories default to 2500 game units
 * - These are arbitrary game units, not real kcal
 */
public class CaloriesData {
    
    // Codec for serialization
    public static final Codec<CaloriesData> CODEC = RecordCodecBuilder.create(instance ->
        instance.group(
            Codec.FLOAT.fieldOf("calories").forGetter(d -> d.calories),
            Codec.FLOAT.fieldOf("maxCalories").forGetter(d -> d.maxCalories),
            Codec.FLOAT.fieldOf("burnRate").forGetter(d -> d.burnRate),
            Codec.INT.fieldOf("ticksSinceLastBurn").forGetter(d -> d.ticksSinceLastBurn),
            Codec.INT.fieldOf("regenTickCounter").forGetter(d -> d.regenTickCounter)
        ).apply(instance, CaloriesData::new)
    );
    
    // Current calorie reserve (0 to maxCalories)
    private float calories;
    
    // Maximum calories
    private float maxCalories;
    
    // Current burn rate
    private float burnRate;
    
    // Counter for burn accumulation
    private int ticksSinceLastBurn;
    
    // Counter for calorie regeneration ticks
    private int regenTickCounter;
    
    // Activity tracking
    private int ticksMoving;
    private int ticksSprinting;
    private int ticksSwimming;
    private int ticksJumping;
    private int ticksSneaking;
    private int ticksMining;
    
    // Last position for accurate movement detection
    private double lastPosX, lastPosZ;
    /**
     * The last position is not saved, so after a load or a new instance the first movement check
     * always returns false.
     */
    private boolean hasLastPosition;
    
    // Transient - not saved to NBT, tracks starvation timer
    private transient int starvationDamageTicks;
    
    /**
     * Create default starting values
     */
    public CaloriesData() {
        // These are the fresh-player defaults: a full reserve of 2500 and a burn rate of 0.01.
        this.calories = 2500.0f;
        this.maxCalories = 2500.0f;
        this.burnRate = 0.01f;
        this.ticksSinceLastBurn = 0;
        this.regenTickCounter = 0;
        this.hasLastPosition = false;
        resetActivityTracking();
    }
    
    /**
     * Create with specific values (for deserialization)
     */
    public CaloriesData(float calories, float maxCalories, float burnRate, int ticksSinceLastBurn, int regenTickCounter) {
        // Codec values are taken as stored, without the fallback checks the NBT constructor
        // applies. Activity counters and last position always start fresh.
        this.calories = calories;
        this.maxCalories = maxCalories;
        this.burnRate = burnRate;
        this.ticksSinceLastBurn = ticksSinceLastBurn;
        this.regenTickCounter = regenTickCounter;
        this.hasLastPosition = false;
        resetActivityTracking();
    }
    
    /**
     * Create from NBT (deserialization)
     */
    public CaloriesData(CompoundTag nbt) {
        // Values are always present since we always save them
        // Using orElse as a safety fallback
        this.calories = nbt.getFloat("calories").orElse(1500.0f);
        // Each fallback applies when its key is missing or holds the wrong type. A missing
        // calories entry loads as 1500, not the full 2500.
        this.maxCalories = nbt.getFloat("maxCalories").orElse(2500.0f);
        this.burnRate = nbt.getFloat("burnRate").orElse(0.01f);
        this.ticksSinceLastBurn = nbt.getInt("ticksSinceLastBurn").orElse(0);
        this.regenTickCounter = nbt.getInt("regenTickCounter").orElse(0);
        
        // Validation - ensure reasonable values
        if (this.maxCalories <= 0) {
            this.maxCalories = 2500.0f;
        }
        // Calories is not capped at maxCalories here, so a stored value above max stays until the
        // next setCalories call.
        if (this.calories < 0) {
            this.calories = 1500.0f;
        }
        if (this.burnRate <= 0) {
            this.burnRate = 0.01f;
        }
    }
    
    /**
     * Convert to NBT for serialization
     */
    public CompoundTag toNbt() {
        // Only these five fields are written. Activity counters, last position and the starvation
        // timer are not saved.
        CompoundTag nbt = new CompoundTag();
        nbt.putFloat("calories", calories);
        nbt.putFloat("maxCalories", maxCalories);
        nbt.putFloat("burnRate", burnRate);
        nbt.putInt("ticksSinceLastBurn", ticksSinceLastBurn);
        nbt.putInt("regenTickCounter", regenTickCounter);
        return nbt;
    }
    
    /**
     * Copy from another CaloriesData instance
     */
    public void copyFrom(CaloriesData other) {
        // Activity counters, last position and the starvation timer are not copied and keep this
        // instance's values.
        this.calories = other.calories;
        this.maxCalories = other.maxCalories;
        this.burnRate = other.burnRate;
        this.ticksSinceLastBurn = other.ticksSinceLastBurn;
        this.regenTickCounter = other.regenTickCounter;
    }
    
    /**
     * Reset to full calories
     */
    public void resetToFull() {
        // This sets 2500 directly instead of going through setCalories, so maxCalories is not
        // consulted.
        this.calories = 2500.0f;
        this.ticksSinceLastBurn = 0;
        this.regenTickCounter = 0;
        this.starvationDamageTicks = 0;
    }

    // ============ GETTERS ============
    
    public float getCalories() {
        return calories;
    }
    
    public void setCalories(float calories) {
        // The value is clamped to [0, maxCalories]. For example, with max 2500, adding 300 at 2400
        // gives 2500, and removing 500 at 300 gives 0.
        this.calories = Math.max(0, Math.min(calories, maxCalories));
    }
    
    public void addCalories(float amount) {
        setCalories(this.calories + amount);
    }
    
    public void removeCalories(float amount) {
        setCalories(this.calories - amount);
    }
    
    public float getMaxCalories() {
        return maxCalories;
    }
    
    public void setMaxCalories(float maxCalories) {
        // There is no validation, and current calories are not re-clamped until the next
        // setCalories, addCalories or removeCalories call.
        this.maxCalories = maxCalories;
    }
    
    public float getBurnRate() {
        return burnRate;
    }
    
    public void setBurnRate(float burnRate) {
        this.burnRate = burnRate;
    }
    
    public int getTicksSinceLastBurn() {
        return ticksSinceLastBurn;
    }
    
    public void setTicksSinceLastBurn(int ticks) {
        this.ticksSinceLastBurn = ticks;
    }
    
    public void incrementTicksSinceLastBurn() {
        this.ticksSinceLastBurn++;
    }
    
    public void resetTicksSinceLastBurn() {
        this.ticksSinceLastBurn = 0;
    }
    
    public int getRegenTickCounter() {
        return regenTickCounter;
    }
    
    public void incrementRegenTickCounter() {
        this.regenTickCounter++;
    }
    
    public void resetRegenTickCounter() {
        this.regenTickCounter = 0;
    }
    
    // ============ ACTIVITY TRACKING ============
    
    /**
     * Track activity for this tick
     */
    public void trackActivity(boolean isMoving, boolean isSprinting, boolean isSwimming,
                              boolean isJumping, boolean isSneaking, boolean isMining) {
        if (isMoving) ticksMoving++;
        if (isSprinting) ticksSprinting++;
        if (isSwimming) ticksSwimming++;
        if (isJumping) ticksJumping++;
        if (isSneaking) ticksSneaking++;
        if (isMining) ticksMining++;
    }
    
    /**
     * Check if player moved since last check and update the last position.
     * If first check, initialize position and return false.
     */
    public boolean checkMovementAndUpdatePosition(double x, double y, double z) {
        // The first call after construction only records the position.
        if (!hasLastPosition) {
            // First time - initialize position, don't count as moving
            this.lastPosX = x;
            this.lastPosZ = z;
            this.hasLastPosition = true;
            return false;
        }
        
        // Calculate horizontal distance (ignore Y for walking detection)
        double dx = x - lastPosX;
        double dz = z - lastPosZ;
        double horizontalDistSq = dx * dx + dz * dz;
        
        // Update position for next check
        this.lastPosX = x;
        this.lastPosZ = z;
        
        // Threshold: 0.01 blocks = 0.0001 squared (something changed)
        return horizontalDistSq > 0.0001;
    }
    
    /**
     * Reset activity tracking counters
     */
    public void resetActivityTracking() {
        // The counters only accumulate through trackActivity; they are never decremented, only
        // zeroed here.
        this.ticksMoving = 0;
        this.ticksSprinting = 0;
        this.ticksSwimming = 0;
        this.ticksJumping = 0;
        this.ticksSneaking = 0;
        this.ticksMining = 0;
    }
    
    public int getTicksMoving() {
        return ticksMoving;
    }
    
    public int getTicksSprinting() {
        return ticksSprinting;
    }
    
    public int getTicksSwimming() {
        return ticksSwimming;
    }
    
    public int getTicksJumping() {
        return ticksJumping;
    }
    
    public int getTicksSneaking() {
        return ticksSneaking;
    }
    
    public int getTicksMining() {
        return ticksMining;
    }
    
    // ============ HELPER METHODS ============
    
    /**
     * Check if player has calories remaining
     */
    public boolean hasCalories() {
        return calories > 0;
    }
    
    /**
     * Get calorie percentage (0-100)
     */
    public float getCaloriePercentage() {
        // A non-positive max reads as 0%, which avoids division by zero. Because of this,
        // isStarving and isHungry both report true in that case.
        if (maxCalories <= 0) return 0;
        return (calories / maxCalories) * 100f;
    }
    
    /**
     * Get calorie ratio (0-1)
     */
    public float getCalorieRatio() {
        if (maxCalories <= 0) return 0;
        return calories / maxCalories;
    }
    
    /**
     * Check if player is starving (< 10% calories)
     */
    public boolean isStarving() {
        // The thresholds overlap: starving implies hungry, and overfed implies well-fed. With a
        // max of 2500, starving is below 250, hungry below 750, well-fed above 1750 and overfed
        // above 2250.
        return getCaloriePercentage() < 10;
    }
    
    /**
     * Check if player is hungry (< 30% calories)
     */
    public boolean isHungry() {
        return getCaloriePercentage() < 30;
    }
    
    /**
     * Check if player is well-fed (> 70% calories)
     */
    public boolean isWellFed() {
        return getCaloriePercentage() > 70;
    }
    
    /**
     * Check if player is overfed (> 90% calories)
     */
    public boolean isOverfed() {
        return getCaloriePercentage() > 90;
    }
    
    // Starvation damage tracking
    public int getStarvationDamageTicks() {
        return starvationDamageTicks;
    }
    
    /**
     * This timer is in neither the codec nor the NBT, so every new instance starts it at 0.
     */
    public void incrementStarvationDamageTicks() {
        this.starvationDamageTicks++;
    }
    
    public void resetStarvationDamageTicks() {
        this.starvationDamageTicks = 0;
    }
}
