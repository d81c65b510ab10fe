/*
 * Stores food freshness in an item's custom data as a creation tick plus an optional decay
 * multiplier, and works out the percentage from the ticks passed since creation. Freshness is 100
 * minus elapsed ticks times the item's per-tick rate from FoodSpoilageRegistry, divided by the
 * multiplier, clamped to 0–100. Stacks may instead carry an overworld-clock creation time or a
 * stored freshness value; getFreshness still reads these, and the writers turn them into a
 * creation tick and remove the old keys. Every writer edits a tag taken from the stack and stores
 * it back with stack.set.
 */
package net.sysania.calories.spoilage;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.sysania.calories.api.TimeHandler;

/**
 * Utility class for managing food freshness values stored in item NBT.
 * <p>
 * Freshness decays over time based on a fixed game-tick clock.
 * {@link #transitionDecayMultiplier} recalculates {@code CREATED_GAME_TIME}
 * so freshness stays continuous when the decay multiplier changes.
 */
public class FoodFreshnessHelper {
    private static final String CREATED_GAME_TIME_KEY = "calories_created_game_time";
    /**
     * Wherever it is read, a multiplier below 1 counts as 1, so a stored multiplier can only slow
     * decay.
     */
    private static final String DECAY_MULTIPLIER_KEY = "calories_decay_multiplier";

    // Legacy keys — kept for backward-compatible migration
    private static final String OLD_CREATED_TIME_KEY = "calories_created_time";
    private static final String LEGACY_FRESHNESS_KEY = "calories_freshness";
    private static final String LEGACY_LAST_UPDATE_KEY = "calories_last_update_time";

    /**
     * An empty stack, a stack without custom data or one with none of the known keys reads as 100.
     * The creation-tick key is checked first, so it wins over either old key when both are
     * present.
     */
    public static float getFreshness(ItemStack stack, long gameTime) {
        if (stack.isEmpty())
            return 100.0f;

        CustomData customData = stack.get(DataComponents.CUSTOM_DATA);
        if (customData == null)
            return 100.0f;

        CompoundTag nbt = customData.copyTag();

        if (nbt.contains(CREATED_GAME_TIME_KEY)) {
            // If the stored value can't be read, the current time is used, which gives zero
            // elapsed ticks and full freshness.
            long createdTime = nbt.getLong(CREATED_GAME_TIME_KEY).orElse(gameTime);
            long elapsed = gameTime - createdTime;
            if (elapsed <= 0)
                return 100.0f;

            float ratePerTick = FoodSpoilageRegistry.getSpoilageRatePerTick(stack.getItem());
            float decayMultiplier = nbt.getFloat(DECAY_MULTIPLIER_KEY).orElse(1.0f);
            if (decayMultiplier < 1.0f)
                decayMultiplier = 1.0f;
            // With a per-tick rate of 0.001, 12000 elapsed ticks and multiplier 2, freshness is
            // 100 - 12000 * 0.001 / 2 = 94.
            float freshness = 100.0f - elapsed * ratePerTick / decayMultiplier;
            return Math.max(0.0f, Math.min(100.0f, freshness));
        }

        // Legacy: old overworld-clock based creation time (pre game-tick migration)
        if (nbt.contains(OLD_CREATED_TIME_KEY)) {
            long oldCreated = nbt.getLong(OLD_CREATED_TIME_KEY).orElse(gameTime);
            // The old stamp was taken on the overworld clock, so game time is scaled by the time
            // speed to compare like with like, and the unscaled raw rate is used in place of the
            // speed-scaled one.
            long approxOverworldClock = (long) (gameTime * TimeHandler.getTimeSpeed());
            long elapsed = approxOverworldClock - oldCreated;
            if (elapsed <= 0)
                return 100.0f;

            float rawRate = FoodSpoilageRegistry.getRawRatePerTick(stack.getItem());
            float decayMultiplier = nbt.getFloat(DECAY_MULTIPLIER_KEY).orElse(1.0f);
            if (decayMultiplier < 1.0f)
                decayMultiplier = 1.0f;
            float freshness = 100.0f - elapsed * rawRate / decayMultiplier;
            return Math.max(0.0f, Math.min(100.0f, freshness));
        }

        // Legacy: very old stored freshness value
        if (nbt.contains(LEGACY_FRESHNESS_KEY)) {
            // The stored value is returned unclamped and does not change with time.
            return nbt.getFloat(LEGACY_FRESHNESS_KEY).orElse(100.0f);
        }

        return 100.0f;
    }

    /**
     * Only the stored-freshness key is read here, so stacks tracked by a creation tick always read
     * as 100; the two-argument overload is the one that uses creation times.
     */
    public static float getFreshness(ItemStack stack) {
        if (stack.isEmpty())
            return 100.0f;

        CustomData customData = stack.get(DataComponents.CUSTOM_DATA);
        if (customData == null)
            return 100.0f;

        CompoundTag nbt = customData.copyTag();

        if (nbt.contains(LEGACY_FRESHNESS_KEY)) {
            return nbt.getFloat(LEGACY_FRESHNESS_KEY).orElse(100.0f);
        }

        return 100.0f;
    }

    /**
     * Stacks that already have either creation stamp are left alone, so repeat calls change
     * nothing after the first.
     */
    public static void initializeFreshness(ItemStack stack, long gameTime) {
        if (stack.isEmpty())
            return;

        CompoundTag nbt = getOrCreateCustomData(stack);

        if (nbt.contains(CREATED_GAME_TIME_KEY))
            return;

        if (nbt.contains(OLD_CREATED_TIME_KEY))
            return;

        if (nbt.contains(LEGACY_FRESHNESS_KEY)) {
            float storedFreshness = nbt.getFloat(LEGACY_FRESHNESS_KEY).orElse(100.0f);
            float ratePerTick = FoodSpoilageRegistry.getSpoilageRatePerTick(stack.getItem());
            if (ratePerTick > 0 && storedFreshness < 100.0f) {
                // The stamp is back-dated so the stored value carries over: stored 70 at rate
                // 0.001 gives (100 - 70) / 0.001 = 30000 ticks, and getFreshness then returns 70
                // right away.
                long elapsedTicks = (long) ((100.0f - storedFreshness) / ratePerTick);
                nbt.putLong(CREATED_GAME_TIME_KEY, gameTime - elapsedTicks);
            } else {
                // With a zero rate or a stored 100 the item is stamped as made now.
                nbt.putLong(CREATED_GAME_TIME_KEY, gameTime);
            }
        } else {
            nbt.putLong(CREATED_GAME_TIME_KEY, gameTime);
        }

        // The stored value is now expressed by the creation tick, so its keys are removed.
        nbt.remove(LEGACY_FRESHNESS_KEY);
        nbt.remove(LEGACY_LAST_UPDATE_KEY);

        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(nbt));
    }

    /** Returns true if stack has OLD_CREATED_TIME but no CREATED_GAME_TIME (pre-migration) */
    public static boolean needsMigration(ItemStack stack) {
        if (stack.isEmpty())
            return false;
        CustomData customData = stack.get(DataComponents.CUSTOM_DATA);
        if (customData == null)
            return false;
        CompoundTag nbt = customData.copyTag();
        return nbt.contains(OLD_CREATED_TIME_KEY) && !nbt.contains(CREATED_GAME_TIME_KEY);
    }

    /**
     * Migrates old overworld-clock creation time to game-tick-based creation time.
     * Preserves the current freshness percentage at the moment of migration.
     */
    public static void migrateToGameTime(ItemStack stack, long gameTime, long overworldClockTime) {
        if (stack.isEmpty())
            return;
        CompoundTag nbt = getOrCreateCustomData(stack);

        if (!nbt.contains(OLD_CREATED_TIME_KEY))
            return;
        if (nbt.contains(CREATED_GAME_TIME_KEY))
            return;

        // Compute current freshness from old overworld-clock data
        long oldCreated = nbt.getLong(OLD_CREATED_TIME_KEY).orElse(overworldClockTime);
        // An old stamp later than the supplied clock counts as zero elapsed, not as extra
        // freshness.
        long oldElapsed = Math.max(0, overworldClockTime - oldCreated);
        float rawRate = FoodSpoilageRegistry.getRawRatePerTick(stack.getItem());
        float mult = nbt.getFloat(DECAY_MULTIPLIER_KEY).orElse(1.0f);
        if (mult < 1.0f)
            mult = 1.0f;
        float oldFreshness = Math.max(0, Math.min(100, 100.0f - oldElapsed * rawRate / mult));

        // Convert to game-tick-based creation time
        long newCreated;
        // The new stamp uses the speed-scaled rate that getFreshness applies to creation-tick
        // stacks, while the current value above came from the raw rate on the old clock.
        float scaledRate = FoodSpoilageRegistry.getSpoilageRatePerTick(stack.getItem());
        if (scaledRate > 0 && oldFreshness < 100.0f) {
            // Freshness 70 with multiplier 2 and scaled rate 0.002 gives 30 * 2 / 0.002 = 30000
            // ticks back, and 100 - 30000 * 0.002 / 2 is 70 again.
            newCreated = gameTime - (long) ((100.0f - oldFreshness) * mult / scaledRate);
        } else {
            newCreated = gameTime;
        }

        nbt.putLong(CREATED_GAME_TIME_KEY, newCreated);
        nbt.remove(OLD_CREATED_TIME_KEY);
        nbt.remove(LEGACY_FRESHNESS_KEY);
        nbt.remove(LEGACY_LAST_UPDATE_KEY);

        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(nbt));
    }

    /**
     * Stacks that hold only a stored freshness value return false here, unlike hasBeenInitialized.
     */
    public static boolean hasCreatedTime(ItemStack stack) {
        if (stack.isEmpty())
            return false;
        CustomData customData = stack.get(DataComponents.CUSTOM_DATA);
        if (customData == null)
            return false;
        CompoundTag nbt = customData.copyTag();
        return nbt.contains(CREATED_GAME_TIME_KEY) || nbt.contains(OLD_CREATED_TIME_KEY);
    }

    /**
     * Returns 0 when there is no stamp; a value from the old key is on the overworld-clock scale,
     * not in game ticks.
     */
    public static long getCreatedTime(ItemStack stack) {
        if (stack.isEmpty())
            return 0;
        CustomData customData = stack.get(DataComponents.CUSTOM_DATA);
        if (customData == null)
            return 0;
        CompoundTag nbt = customData.copyTag();
        if (nbt.contains(CREATED_GAME_TIME_KEY))
            return nbt.getLong(CREATED_GAME_TIME_KEY).orElse(0L);
        return nbt.getLong(OLD_CREATED_TIME_KEY).orElse(0L);
    }

    public static void setCreatedTime(ItemStack stack, long createdTime) {
        if (stack.isEmpty())
            return;
        // Stacks without a food component are left unchanged, which also makes setFreshness do
        // nothing for them; any stored decay multiplier is kept.
        if (stack.get(DataComponents.FOOD) == null)
            return;
        CompoundTag nbt = getOrCreateCustomData(stack);
        nbt.putLong(CREATED_GAME_TIME_KEY, createdTime);
        nbt.remove(OLD_CREATED_TIME_KEY);

        nbt.remove(LEGACY_FRESHNESS_KEY);
        nbt.remove(LEGACY_LAST_UPDATE_KEY);

        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(nbt));
    }

    /**
     * Sets freshness to a specific percentage by adjusting CREATED_GAME_TIME.
     */
    public static void setFreshness(ItemStack stack, float freshness, long gameTime) {
        if (stack.isEmpty())
            return;
        // The stack's current multiplier goes into the back-dating so the requested value reads
        // back exactly: freshness 50 at multiplier 1 and rate 0.001 puts the stamp 50000 ticks
        // back.
        float ratePerTick = FoodSpoilageRegistry.getSpoilageRatePerTick(stack.getItem());
        float decayMultiplier = getDecayMultiplier(stack);
        long createdTime;
        if (ratePerTick > 0 && freshness < 100.0f) {
            createdTime = gameTime - (long) ((100.0f - freshness) * decayMultiplier / ratePerTick);
        } else {
            createdTime = gameTime;
        }
        setCreatedTime(stack, createdTime);
    }

    public static float getDecayMultiplier(ItemStack stack) {
        if (stack.isEmpty())
            return 1.0f;
        CustomData customData = stack.get(DataComponents.CUSTOM_DATA);
        if (customData == null)
            return 1.0f;
        float mult = customData.copyTag().getFloat(DECAY_MULTIPLIER_KEY).orElse(1.0f);
        return Math.max(1.0f, mult);
    }

    /**
     * Transitions decay multiplier to a new value while preserving current freshness.
     * The new multiplier is clamped to at least 1.0.
     * CREATED_GAME_TIME is adjusted so freshness stays continuous.
     */
    public static void transitionDecayMultiplier(ItemStack stack, float newMultiplier, long gameTime) {
        if (stack.isEmpty())
            return;
        if (newMultiplier < 1.0f)
            newMultiplier = 1.0f;

        // Freshness is read under the old multiplier before anything is rewritten; this is what
        // keeps the value continuous across the change.
        float currentFreshness = getFreshness(stack, gameTime);
        float ratePerTick = FoodSpoilageRegistry.getSpoilageRatePerTick(stack.getItem());

        long newCreatedTime;
        if (ratePerTick > 0 && currentFreshness < 100.0f) {
            // Freshness 94 at rate 0.001 with new multiplier 4 gives 6 * 4 / 0.001 = 24000 ticks
            // back, and 100 - 24000 * 0.001 / 4 is again 94.
            long elapsed = (long) ((100.0f - currentFreshness) * newMultiplier / ratePerTick);
            newCreatedTime = gameTime - elapsed;
        } else {
            newCreatedTime = gameTime;
        }

        CompoundTag nbt = getOrCreateCustomData(stack);
        nbt.putLong(CREATED_GAME_TIME_KEY, newCreatedTime);
        nbt.remove(OLD_CREATED_TIME_KEY); // clean up old format
        // A multiplier of 1 is what readers assume when the key is absent, so the key is dropped
        // in that case.
        if (newMultiplier <= 1.0f) {
            nbt.remove(DECAY_MULTIPLIER_KEY);
        } else {
            nbt.putFloat(DECAY_MULTIPLIER_KEY, newMultiplier);
        }

        nbt.remove(LEGACY_FRESHNESS_KEY);
        nbt.remove(LEGACY_LAST_UPDATE_KEY);
        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(nbt));
    }

    /**
     * Any of the three stamp or value keys counts, including a stored freshness value that has not
     * yet been turned into a creation tick.
     */
    public static boolean hasBeenInitialized(ItemStack stack) {
        if (stack.isEmpty())
            return false;
        CustomData customData = stack.get(DataComponents.CUSTOM_DATA);
        if (customData == null)
            return false;
        CompoundTag nbt = customData.copyTag();
        return nbt.contains(CREATED_GAME_TIME_KEY) || nbt.contains(OLD_CREATED_TIME_KEY)
                || nbt.contains(LEGACY_FRESHNESS_KEY);
    }

    /**
     * A stack without custom data gets a new empty tag; changes take effect only through the
     * stack.set that each caller does afterwards.
     */
    private static CompoundTag getOrCreateCustomData(ItemStack stack) {
        CustomData customData = stack.get(DataComponents.CUSTOM_DATA);
        if (customData == null)
            return new CompoundTag();
        return customData.copyTag();
    }

    /**
     * The bounds are inclusive from below: 80 and up is FRESH, 50 to under 80 STALE, 20 to under
     * 50 SPOILING, and anything lower ROTTEN, so 49.9 is SPOILING.
     */
    public static FreshnessCategory getCategory(float freshness) {
        if (freshness >= 80)
            return FreshnessCategory.FRESH;
        if (freshness >= 50)
            return FreshnessCategory.STALE;
        if (freshness >= 20)
            return FreshnessCategory.SPOILING;
        return FreshnessCategory.ROTTEN;
    }

    /**
     * Each category holds a display name and a packed RGB color value.
     */
    public enum FreshnessCategory {
        FRESH("Fresh", 0x55FF55),
        STALE("Stale", 0xFFFF55),
        SPOILING("Spoiling", 0xFFAA00),
        ROTTEN("Rotten", 0xFF5555);

        public final String displayName;
        public final int color;

        FreshnessCategory(String displayName, int color) {
            this.displayName = displayName;
            this.color = color;
        }
    }
}
