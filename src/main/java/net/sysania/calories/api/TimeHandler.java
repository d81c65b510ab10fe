package net.sysania.calories.api;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.clock.ServerClockManager;
import net.minecraft.world.clock.WorldClock;
import net.minecraft.world.clock.WorldClocks;
import net.minecraft.world.level.Level;
import net.sysania.calories.CaloriesMod;
import net.sysania.calories.config.CaloriesConfig;

/**
 * Lengthens the day/night cycle according to the configured day length multiplier.
 *
 * The overworld clock rate is lowered so that the overworld day runs slower,
 * while the server tick rate itself is left unchanged.
 */
public class TimeHandler {
    // Minecraft's vanilla day is 20 minutes of tick time (24000 ticks at 20 TPS).
    private static final double VANILLA_DAY_MINUTES = 20.0;

    // Base target day length in real-time minutes, scaled by the multiplier.
    private static final double TLD_DAY_MINUTES = 120.0;

    /** Track last applied rate to avoid redundant clockManager calls */
    private static float lastAppliedRate = -1f;

    /** Logs that the day/night cycle handler is active */
    public static void init() {
        CaloriesMod.LOGGER.info(
            "Day/night cycle handler registered (multiplier: {})",
            CaloriesConfig.DAY_LENGTH_MULTIPLIER);
    }

    /** Called every world tick to apply the overworld clock rate for the configured day length */
    public static void onWorldTick(ServerLevel world) {
        float multiplier = CaloriesConfig.DAY_LENGTH_MULTIPLIER;

        // Only the overworld clock is adjusted. Ticks from every other dimension return here.
        if (!world.dimension().equals(Level.OVERWORLD)) return;

        float rate;
        if (multiplier <= 0f) {
            rate = 1.0f; // Multiplier off, use vanilla rate. 
        } else {
            // Example: multiplier 1 gives 120 minutes and a rate of 20/120 ≈ 0.167. Multiplier 0.1
            // gives 12 minutes, and the rate is clamped to 1.
            double targetDayMinutes = TLD_DAY_MINUTES * multiplier;
            rate = (float) Math.min(1.0, VANILLA_DAY_MINUTES / targetDayMinutes);
        }

        // The cached rate is static and shared by the whole server. The -1 start value never
        // matches a computed rate, which is always in (0, 1], so the first overworld tick always
        // applies the rate.
        if (rate != lastAppliedRate) {
            ServerClockManager clockManager = world.clockManager();
            Holder.Reference<WorldClock> overworldClock = world.registryAccess()
                    .lookupOrThrow(Registries.WORLD_CLOCK)
                    .getOrThrow(WorldClocks.OVERWORLD);
            clockManager.setRate(overworldClock, rate);
            lastAppliedRate = rate;
            CaloriesMod.LOGGER.info("Set overworld clock rate to {} (multiplier: {})", rate, multiplier);
        }
    }

    /** Resets the time handler */
    public static void reset() {
        // Clearing the cache forces the next overworld tick to set the clock rate again.
        lastAppliedRate = -1f;
    }

    /** Gets the effective day length in real-time minutes */
    public static double getEffectiveDayLengthMinutes() {
        float multiplier = CaloriesConfig.DAY_LENGTH_MULTIPLIER;
        if (multiplier <= 0f) {
            return VANILLA_DAY_MINUTES;
        }
        double targetMinutes = TLD_DAY_MINUTES * multiplier;
        // Example: multiplier 0.5 gives 60 minutes, and 0.1 gives 12, which is raised to 20. The
        // result always equals 20 divided by getTimeSpeed().
        return Math.max(VANILLA_DAY_MINUTES, targetMinutes);
    }

    /** Gets the time speed relative to vanilla.
        Time can only be slowed down, never sped up (at most 1.0). */
    public static double getTimeSpeed() {
        float multiplier = CaloriesConfig.DAY_LENGTH_MULTIPLIER;
        if (multiplier <= 0f) return 1.0;
        double targetDayMinutes = TLD_DAY_MINUTES * multiplier;
        // Thirst drain is scaled by this value, so drain per in-game day stays the same as days
        // get longer.
        return Math.min(1.0, VANILLA_DAY_MINUTES / targetDayMinutes);
    }
}
