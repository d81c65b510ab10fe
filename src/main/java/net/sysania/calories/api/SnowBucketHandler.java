package net.sysania.calories.api;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.sysania.calories.component.CaloriesComponents;
import net.sysania.calories.component.SnowBucketComponent;
import net.sysania.calories.registry.ModItems;

/**
 * Server-side snow bucket tick engine.
 *
 * Updates run every 20 ticks (1 second).
 * Melt time is based on 24000 game ticks (full day).
 * Melt rate is computed from the player's current feels-like temperature (C):
 * - Feels-like temp <= 0C: no melting.
 * - Feels-like temp >= +15C: maximum rate of 1 bucket (1000 mL) per day.
 * - In between: interpolate linearly from 0 to the maximum rate.
 */
public class SnowBucketHandler {

    public static final int UPDATE_INTERVAL_TICKS = 20;
    private static final long MELT_DURATION_GAME_TICKS = 24000L;
    private static final float COLD_THRESHOLD_C = 0.0f;
    private static final float WARM_ANCHOR_TEMP_C = 15.0f;
    private static final float WARM_ANCHOR_RATE = 1.0f;
    private static final float MAX_RATE_MULTIPLIER = 1.0f;
    private static final long MAX_DELTA_GAME_TICKS = 200L;

    /**
     * Update the player's held snow buckets.
     * Only acts every UPDATE_INTERVAL_TICKS ticks.
     */
    public static void tickPlayer(ServerPlayer player) {
        // This uses the player's own tick counter, so different players update on different ticks.
        if (player.tickCount % UPDATE_INTERVAL_TICKS != 0) {
            return;
        }
        ItemStack mainHand = player.getMainHandItem();
        ItemStack offHand = player.getOffhandItem();
        boolean hasMain = isSnowBucket(mainHand);
        boolean hasOff = isSnowBucket(offHand);
        if (!hasMain && !hasOff) {
            return;
        }
        long worldTime = player.level().getOverworldClockTime();
        float airTemp = TemperatureApi.calculateAirTemperature(player);
        float feelsLike = TemperatureApi.calculateFeelsLikeTemperature(player, airTemp);
        if (hasMain) {
            tickHeldStack(player, mainHand, worldTime, feelsLike);
        }
        if (hasOff) {
            tickHeldStack(player, offHand, worldTime, feelsLike);
        }
    }

    /**
     * Whether the player holds a snow bucket that still contains snow.
     * When a bucket is fully melted and consumed, the player is no longer holding snow.
     */
    public static boolean isHoldingSnow(Player player) {
        return hasSnow(player.getMainHandItem()) || hasSnow(player.getOffhandItem());
    }

    private static boolean hasSnow(ItemStack stack) {
        if (!isSnowBucket(stack)) {
            return false;
        }
        SnowBucketComponent comp = stack.get(CaloriesComponents.SNOW_BUCKET);
        // A missing component counts as snow, matching the 1000 mL default used when ticking.
        return comp == null || comp.snowMl() > 0;
    }

    private static boolean isSnowBucket(ItemStack stack) {
        return !stack.isEmpty() && stack.getItem() == ModItems.SNOW_BUCKET;
    }

    /**
     * Compute melt rate multiplier based on feels-like temperature.
     *
     * @param feelsLikeC Feels-like temperature in Celsius.
     * @return Multiplier for melt rate (0 = no melting).
     */
    static float computeRateMultiplier(float feelsLikeC) {
        if (feelsLikeC <= COLD_THRESHOLD_C) {
            return 0.0f;
        }
        if (feelsLikeC >= WARM_ANCHOR_TEMP_C) {
            return MAX_RATE_MULTIPLIER;
        }
        // The rate is linear between 0 C and 15 C: 7.5 C gives 0.5, i.e. 500 mL per full day.
        return MAX_RATE_MULTIPLIER * (feelsLikeC / WARM_ANCHOR_TEMP_C);
    }

    private static void tickHeldStack(ServerPlayer player, ItemStack stack, long worldTime, float feelsLike) {
        SnowBucketComponent comp = stack.get(CaloriesComponents.SNOW_BUCKET);

        // For an unstamped or missing component, stamp now and start melting from the next update.
        // A missing component counts as 1000 mL.
        if (comp == null || comp.lastUpdateGameTicks() == Long.MIN_VALUE) {
            int snow = (comp == null) ? SnowBucketComponent.FULL_SNOW_ML : comp.snowMl();
            stack.set(CaloriesComponents.SNOW_BUCKET,
                    new SnowBucketComponent(snow, worldTime));
            return;
        }

        long elapsed = worldTime - comp.lastUpdateGameTicks();
        // A clock that went backwards or stood still only restamps.
        if (elapsed <= 0) {
            stack.set(CaloriesComponents.SNOW_BUCKET,
                    comp.withSnow(comp.snowMl(), worldTime));
            return;
        }
        float rateMult = computeRateMultiplier(feelsLike);
        // Gaps over 200 ticks beyond what one millilitre takes at this rate, e.g. after a time skip
        // or while the bucket was not held, only restamp without melting.
        if (elapsed > MAX_DELTA_GAME_TICKS + MELT_DURATION_GAME_TICKS / (1000.0 * rateMult)) {
            stack.set(CaloriesComponents.SNOW_BUCKET,
                    comp.withSnow(comp.snowMl(), worldTime));
            return;
        }

        if (rateMult <= 0f) {
            stack.set(CaloriesComponents.SNOW_BUCKET,
                    comp.withSnow(comp.snowMl(), worldTime));
            return;
        }

        // At full rate, 40 ticks melt 40 / 24000 * 1000 ≈ 1.67 mL, which is floored to 1 mL.
        double meltMl = (elapsed / (double) MELT_DURATION_GAME_TICKS) * 1000.0 * rateMult;
        int drainMl = (int) Math.floor(meltMl);
        // Under 1 mL the stamp is left unchanged, so elapsed ticks add up across updates until a
        // whole millilitre melts.
        if (drainMl <= 0) {
            return;
        }

        int newSnow = comp.snowMl() - drainMl;
        // Melting the last snow swaps the stack for an empty bucket instead of storing 0 mL.
        if (newSnow <= 0) {
            replaceWithEmptyBucket(player, stack);
            return;
        }

        // Advance the timestamp only by the ticks accounted for by the drained amount
        long ticksConsumed = Math.round((drainMl * (double) MELT_DURATION_GAME_TICKS)
                / (1000.0f * rateMult));
        // Moving the stamp by only the ticks that paid for the drain carries the remainder
        // forward. At full rate 1 mL costs 24 ticks, so of 40 elapsed ticks 16 carry over.
        long newTime = comp.lastUpdateGameTicks() + ticksConsumed;

        stack.set(CaloriesComponents.SNOW_BUCKET,
                comp.withSnow(newSnow, newTime));
    }

    private static void replaceWithEmptyBucket(ServerPlayer player, ItemStack stack) {
        Inventory inv = player.getInventory();
        for (int i = 0; i < inv.getContainerSize(); i++) {
            // Matching is by reference, so only this exact stack is replaced. If no slot holds it,
            // nothing changes.
            if (inv.getItem(i) == stack) {
                inv.setItem(i, new ItemStack(Items.BUCKET));
                return;
            }
        }
    }
}
