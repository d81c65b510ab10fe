package net.sysania.calories.api;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.level.Level;
import net.sysania.calories.CaloriesMod;
import net.sysania.calories.data.CaloriesData;
import net.sysania.calories.data.PlayerStats;
import net.sysania.calories.data.ThirstData;

/**
 * Handles stat changes when a player wakes up (sleeps).
 */
public class SleepHandler {
    /**
     * Ticks per game hour. Source of truth for all sleep/wait math.
     */
    static final float TICKS_PER_HOUR = 1000f;

    /**
     * Called when a player wakes from sleep (receives ticks from sleep event).
     * Derives hours from ticksSlept.
     */
    public static void onPlayerWakeUp(ServerPlayer player, long ticksSlept) {
        if (player.isCreative() || player.isSpectator()) {
            return;
        }
        // Ticks become fractional hours at 1000 ticks per game hour, so 8000 ticks gives 8.0
        // hours.
        float hoursSlept = ticksSlept / TICKS_PER_HOUR;
        CaloriesMod.LOGGER.debug("Player {} woke up after {} ticks ({} hours)",
                player.getName().getString(), ticksSlept, hoursSlept);
        // Thirst and calories are applied before regen so that regen's calorie check sees the
        // post-burn value.
        applyThirstDrain(player, hoursSlept);
        applyCalorieBurn(player, hoursSlept);
        // Regen is driven by ticks and drain by hours. Both entry points convert at 1000 ticks per
        // hour so the two stay in step.
        applyHealthRegen(player, ticksSlept);
    }

    /**
     * Called when a player wakes from sleep (hours-based, derives ticks internally).
     */
    public static void onPlayerWake(ServerPlayer player, float hoursSlept) {
        if (player.isCreative() || player.isSpectator()) {
            return;
        }
        CaloriesMod.LOGGER.debug("Player {} woke up after {} hours",
                player.getName().getString(), hoursSlept);
        // The cast truncates toward zero, so 0.0005 hours becomes 0 ticks and gives no regen.
        long ticksSlept = (long) (hoursSlept * TICKS_PER_HOUR);
        applyThirstDrain(player, hoursSlept);
        applyCalorieBurn(player, hoursSlept);
        applyHealthRegen(player, ticksSlept);
    }

    /**
     * Drain thirst during sleep.
     * Base: 44.67 mL per hour, scaled by difficulty.
     *
     * @param hoursSlept Number of hours slept.
     */
    private static void applyThirstDrain(ServerPlayer player, float hoursSlept) {
        ThirstData data = ThirstApi.getPlayerThirstData(player);
        float baseThirstDrainPerHour = 44.67f;
        float difficultyMultiplier = getThirstDifficultyMultiplier(player);
        // On Normal, 8 hours drains 44.67 * 8 * 1.0 = 357.36 mL; on Hard, 536.04 mL.
        float totalDrain = baseThirstDrainPerHour * hoursSlept * difficultyMultiplier;

        float thirstBefore = data.getThirst();
        data.removeThirst(totalDrain);

        PlayerStats stats = PlayerStats.get(player);
        stats.addThirstDrain(totalDrain);

        CaloriesMod.LOGGER.debug("Sleep thirst drain: {}ml (was {}, now {})",
                totalDrain, thirstBefore, data.getThirst());

        ThirstApi.syncToClient(player, data);
    }

    /**
     * Burn calories during sleep (basal metabolism).
     * Base: 50 kcal per hour, scaled by difficulty.
     *
     * @param hoursSlept Number of hours slept.
     */
    private static void applyCalorieBurn(ServerPlayer player, float hoursSlept) {
        CaloriesData data = CaloriesApi.getPlayerCaloriesData(player);
        float baseSleepCaloriePerHour = 50f; // Low metabolic rate during sleep
        float difficultyMultiplier = getCalorieDifficultyMultiplier(player);
        // On Normal, 8 hours burns 50 * 8 * 1.25 = 500 kcal.
        float totalBurn = baseSleepCaloriePerHour * hoursSlept * difficultyMultiplier;

        float caloriesBefore = data.getCalories();
        data.removeCalories(totalBurn);

        PlayerStats stats = PlayerStats.get(player);
        stats.addSleepBurn(totalBurn);

        CaloriesMod.LOGGER.debug("Sleep calorie burn: {} kcal (was {}, now {})",
                totalBurn, caloriesBefore, data.getCalories());

        CaloriesApi.syncToClient(player, data);
    }

    /**
     * Heal player during sleep based on game ticks slept.
     * Rules:
     * - If player has calories: heal 1% of max health per difficulty-based tick interval slept
     * - Healing is capped at max health
     * - No calories: No healing from sleep
     *
     * @param ticksSlept Number of ticks the player slept (source of truth).
     */
    private static void applyHealthRegen(ServerPlayer player, long ticksSlept) {
        CaloriesData caloriesData = CaloriesApi.getPlayerCaloriesData(player);

        // In the wake and wait paths this check runs after the calorie burn. A burn that empties
        // calories therefore also blocks healing for that same rest.
        if (!caloriesData.hasCalories()) {
            CaloriesMod.LOGGER.debug("No health regen during sleep - player has no calories");
            return;
        }

        if (player.getHealth() >= player.getMaxHealth()) {
            return;
        }

        int regenInterval = getRegenTickInterval(player);
        // Integer division drops the remainder, and leftover ticks are not carried over. On Normal
        // (interval 480), 8000 ticks gives 16 steps, which is 16% of max health, or 3.2 HP at 20
        // max health.
        int regenTicks = (int)(ticksSlept / regenInterval);

        // A rest shorter than one interval heals nothing, e.g. under 480 ticks on Normal.
        if (regenTicks <= 0) {
            return;
        }

        float maxHealth = player.getMaxHealth();
        float healAmount = maxHealth * 0.01f * regenTicks;

        float currentHealth = player.getHealth();
        float newHealth = Math.min(maxHealth, currentHealth + healAmount);
        // The min against max health can leave newHealth equal to current health. In that case
        // setHealth and logging are skipped.
        if (newHealth > currentHealth) {
            player.setHealth(newHealth);
            CaloriesMod.LOGGER.debug("Sleep health regen: {} HP ({} ticks = {}% heal, was {}, now {})",
                    newHealth - currentHealth, regenTicks, regenTicks, currentHealth, newHealth);
        }
    }

    /**
     * Get thirst drain multiplier based on difficulty.
     */
    private static float getThirstDifficultyMultiplier(ServerPlayer player) {
        // The switch covers every Difficulty constant with no default, so a new constant stops
        // compilation instead of falling through.
        return switch (player.level().getDifficulty()) {
            case EASY -> 0.75f;      // 75% of normal
            case NORMAL -> 1.0f;     // Standard
            case HARD -> 1.5f;       // 150% of normal
            case PEACEFUL -> 0.5f;   // 50% of normal
        };
    }

    /**
     * Get calorie burn multiplier based on difficulty.
     */
    static float getCalorieDifficultyMultiplier(ServerPlayer player) {
        return switch (player.level().getDifficulty()) {
            case EASY -> 1.0f;       // Standard
            case NORMAL -> 1.25f;    // 25% more
            case HARD -> 1.5f;       // 50% more
            case PEACEFUL -> 0.75f;  // 25% less
        };
    }

    /**
     * Get tick interval for sleep-based health regen based on difficulty.
     */
    static int getRegenTickInterval(ServerPlayer player) {
        // A smaller interval heals faster. On Peaceful, 1% per 20 ticks means a 2000-tick (2 hour)
        // rest restores full health.
        return switch (player.level().getDifficulty()) {
            case PEACEFUL -> 20;     // 1% every 20 ticks
            case EASY -> 240;        // 1% every 240 ticks
            case NORMAL -> 480;      // 1% every 480 ticks
            case HARD -> 720;        // 1% every 720 ticks
        };
    }

    /**
     * Called when a player waits (non-sleep time skipping).
     * Applies water drain, calorie burning and health regen during the wait period based on difficulty.
     *
     * @param hoursWaited Number of hours waited.
     */
    public static void onPlayerWait(ServerPlayer player, float hoursWaited) {
        if (player.isCreative() || player.isSpectator()) {
            return;
        }
        CaloriesMod.LOGGER.debug("Player {} waited {} hours",
                player.getName().getString(), hoursWaited);

        long ticksWaited = (long) (hoursWaited * TICKS_PER_HOUR);

        // Waiting shares thirst drain and regen with sleep but uses the higher idle burn.
        applyThirstDrain(player, hoursWaited);
        applyIdleCalorieBurn(player, hoursWaited);
        applyHealthRegen(player, ticksWaited);
    }

    /**
     * Burn calories during wait (active metabolism, not sleep).
     * Base: 83.33 kcal per hour, scaled by difficulty.
     *
     * @param hoursWaited Number of hours waited.
     */
    private static void applyIdleCalorieBurn(ServerPlayer player, float hoursWaited) {
        CaloriesData data = CaloriesApi.getPlayerCaloriesData(player);
        float baseIdleCaloriePerHour = 83.33f; // Active standing metabolism
        float difficultyMultiplier = getCalorieDifficultyMultiplier(player);
        // One hour on Normal burns 83.33 * 1.25 ≈ 104.2 kcal, against 62.5 kcal asleep.
        float totalBurn = baseIdleCaloriePerHour * hoursWaited * difficultyMultiplier;

        float caloriesBefore = data.getCalories();
        data.removeCalories(totalBurn);

        PlayerStats stats = PlayerStats.get(player);
        stats.addIdleBurn(totalBurn);

        CaloriesMod.LOGGER.debug("Wait calorie burn: {} kcal (was {}, now {})",
                totalBurn, caloriesBefore, data.getCalories());

        CaloriesApi.syncToClient(player, data);
    }
}
