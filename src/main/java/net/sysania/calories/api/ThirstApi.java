package net.sysania.calories.api;

import java.util.UUID;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.level.Level;
import net.sysania.calories.CaloriesMod;
import net.sysania.calories.accessor.PlayerDataAccessor;
import net.sysania.calories.component.CaloriesComponents;
import net.sysania.calories.component.WaterAmountComponent;
import net.sysania.calories.config.CaloriesConfig;
import net.sysania.calories.data.PlayerStats;
import net.sysania.calories.data.TemperatureData;
import net.sysania.calories.data.ThirstData;
import net.sysania.calories.network.ThirstSyncPayload;
import net.sysania.calories.platform.Services;

/**
 * Central API for thirst system operations.
 */
public class ThirstApi {

    // Base thirst drain per second
    private static final float BASE_THIRST_DRAIN_PER_SECOND = 0.893f;

    /**
     * Duration of a drink's temperature effect for one full litre. It scales linearly with the
     * amount drunk and has no cap at 1000 ml.
     */
    private static final double MAX_EFFECT_GAME_TICKS = 6000.0;

    /**
     * Both bounds are exclusive, so water at exactly 0°C or 40°C gives no temperature effect.
     */
    public static final float COLD_DRINK_THRESHOLD_C = 0.0f;
    public static final float HOT_DRINK_THRESHOLD_C = 40.0f;


    // ==================== DATA ACCESS ====================

    /**
     * Gets the thirst data stored on the player.
     */
    public static ThirstData getPlayerThirstData(ServerPlayer player) {
        // The cast requires the player class to implement PlayerDataAccessor. The returned object
        // lives on the player and is changed in place, so no separate save step follows.
        return ((PlayerDataAccessor) player).calories$getThirstData();
    }

    /**
     * Saves thirst data for a player.
     */
    public static void savePlayerThirstData(ServerPlayer player, ThirstData data) {
        // No-op: thirst data is stored on the player object via mixin.
    }

    /**
     * Removes stored data for a player.
     */
    public static void removePlayerData(UUID uuid) {
        // No-op: thirst data is stored on the player object via mixin.
    }

    /**
     * Syncs thirst data to the client via network packet.
     */
    public static void syncToClient(ServerPlayer player, ThirstData data) {
        // Only current and max thirst reach the client. The tick counters stay on the server.
        ThirstSyncPayload payload = new ThirstSyncPayload(data.getThirst(), data.getMaxThirst());
        Services.network().sendToClient(player, payload);
    }

    // ==================== THIRST TICKING ====================

    /**
     * Called every server tick for a player to handle thirst drain.
     * Thirst drains based on activity level.
     */
    public static void tickPlayer(ServerPlayer player) {
        // Don't drain thirst while sleeping
        if (player.isSleeping()) {
            // Returning this early also freezes the drain counter and skips dehydration effects
            // for the whole sleep.
            return;
        }

        ThirstData data = getPlayerThirstData(player);

        // Track ticks and apply drain every second (20 ticks)
        data.incrementTicksSinceLastDrain();

        // Drain runs once per 20 ticks, which is one second only at 20 TPS. When the tick rate is
        // raised, for example by a fast-forward, drain per real second rises with it.
        if (data.getTicksSinceLastDrain() >= 20) {
            data.resetTicksSinceLastDrain();

            // Calculate drain based on activity
            float drainAmount = calculateDrainRate(player, data);
            data.removeThirst(drainAmount);

            // Track thirst drain in player stats
            PlayerStats stats = PlayerStats.get(player);
            stats.addThirstDrain(drainAmount);

            // Syncing happens only on drain steps, so ticking sends at most one packet per 20
            // ticks.
            syncToClient(player, data);
        }

        // Apply dehydration effects
        applyDehydrationEffects(player, data);
    }

    /**
     * Calculates thirst drain rate based on player activity.
     * Sprinting doubles thirst drain.
     */
    private static float calculateDrainRate(ServerPlayer player, ThirstData data) {
        // Example: sprinting on HARD with a time speed of 0.5 gives 0.893 × 2 × 1.5 × 0.5 ≈ 1.34
        // per second. At the default multiplier of 1, walking on NORMAL gives 0.893 / 6 ≈ 0.149.
        float baseDrain = BASE_THIRST_DRAIN_PER_SECOND;

        if (player.isSprinting()) {
            baseDrain *= 2.0f;
        }

        baseDrain *= getDifficultyMultiplier(player);

        // Apply day length multiplier
        baseDrain *= TimeHandler.getTimeSpeed();

        return baseDrain;
    }

    /**
     * Gets difficulty multiplier for thirst drain.
     */
    private static float getDifficultyMultiplier(ServerPlayer player) {
        Level world = player.level();

        // The switch covers all four Difficulty values, so it needs no default branch.
        return switch (world.getDifficulty()) {
            case PEACEFUL -> 0.5f;
            case EASY -> 0.75f;
            case NORMAL -> 1.0f;
            case HARD -> 1.5f;
        };
    }

    // ==================== DEHYDRATION ====================

    /**
     * Applies dehydration effects (damage) to the player.
     */
    private static void applyDehydrationEffects(ServerPlayer player, ThirstData data) {
        // This check runs every tick, not only on drain steps. While thirst is above zero, the
        // dehydration counter is reset, so it starts fresh each time thirst runs out.
        if (data.getThirst() <= 0) {
            CaloriesApi.applySilentDrain(player, CaloriesConfig.THIRST_DAMAGE_PERCENT, 1, player.damageSources().starve());
        } else {
            data.resetDehydrationDamageTicks();
        }
    }

    // ==================== EATING/DRINKING ====================

    /**
     * Called when a player drinks something that restores thirst.
     *
     * @param player The server player
     * @param drinkStack The drink item
     */
    public static void onPlayerDrink(ServerPlayer player, ItemStack drinkStack) {
        ThirstData data = getPlayerThirstData(player);

        // Get hydration value for this drink in millilitres (ml) and pass directly to thirst system
        float hydrationMl = getHydrationValueMl(drinkStack);
        // Unlike the bottle path, this adds the full value, leaves the drain counter alone and
        // applies no temperature effect.
        data.addThirst(hydrationMl);

        CaloriesMod.LOGGER.debug("Player {} drank {} for {}ml hydration",
            player.getName().getString(), drinkStack.getItem().toString(), hydrationMl);

        syncToClient(player, data);
    }

    /**
     * Shared water bottle drink logic.
     */
    public static int drinkFromWaterBottle(ServerPlayer player, ItemStack bottleStack) {
        // Returns the millilitres drunk. A return of 0 means nothing was consumed and the bottle
        // is unchanged.
        if (!isWaterBottle(bottleStack)) {
            return 0;
        }

        ThirstData data = getPlayerThirstData(player);
        int waterInBottle = getWaterInBottle(bottleStack);
        if (waterInBottle <= 0) {
            return 0;
        }

        float currentThirst = data.getThirst();
        float maxThirst = data.getMaxThirst();
        float exactWaterNeeded = maxThirst - currentThirst;

        // Less than 1 ml of room counts as full, so the bottle keeps all its water.
        if (exactWaterNeeded < 1.0f) {
            return 0;
        }

        // The room is rounded to whole millilitres, for example 2.6 ml becomes 3 ml.
        int waterNeeded = Math.round(exactWaterNeeded);
        int waterToDrink = Math.min(waterInBottle, waterNeeded);
        if (waterToDrink <= 0) {
            return 0;
        }

        data.addThirst(waterToDrink);

        int remainingWater = waterInBottle - waterToDrink;
        // setWaterInBottle keeps the stored temperature, so reading it afterwards still gives the
        // temperature of the water just drunk.
        setWaterInBottle(bottleStack, remainingWater);

        // Apply temperature effect if drinking very cold or very hot water
        applyDrinkTemperatureEffect(player, bottleStack, waterToDrink);

        // Reset ticks since last drain to give grace period after drinking
        data.resetTicksSinceLastDrain();

        CaloriesMod.LOGGER.info("Player {} drank {}ml from water bottle, {}ml remaining (thirst: {} -> {})",
            player.getName().getString(), waterToDrink, remainingWater, currentThirst, data.getThirst());

        syncToClient(player, data);
        return waterToDrink;
    }

    private static void applyDrinkTemperatureEffect(ServerPlayer player, ItemStack bottleStack, int consumedMl) {
        if (consumedMl <= 0) {
            return;
        }

        float bottleTempC = getWaterTemperature(bottleStack);
        boolean cooling = bottleTempC < COLD_DRINK_THRESHOLD_C;
        boolean warming = bottleTempC > HOT_DRINK_THRESHOLD_C;
        if (!cooling && !warming) {
            return;
        }

        long worldTime = player.level().getOverworldClockTime();
        double fraction = consumedMl / 1000.0;
        // Example: 250 ml gives 6000 × 0.25 = 1500 ticks. The minimum of 1 tick lets very small
        // sips still count.
        long gameTicks = Math.max(1L, Math.round(MAX_EFFECT_GAME_TICKS * fraction));
        long deadline = worldTime + gameTicks;

        TemperatureData data = TemperatureApi.getPlayerTemperatureData(player);
        if (cooling) {
            data.extendCoolingDown(deadline);
        } else {
            data.extendWarmingUp(deadline);
        }
    }

    // ==================== WATER BOTTLE HELPERS ====================

    public static boolean isWaterBottle(ItemStack stack) {
        if (stack.getItem() != Items.POTION) return false;

        PotionContents contents = stack.get(DataComponents.POTION_CONTENTS);
        // A potion item with no contents component counts as water.
        if (contents == null) return true;  // No potion contents: treat as water

        // Check if it's water
        if (contents.potion().isPresent()) {
            Holder<Potion> potion = contents.potion().get();
            // The check compares the Potion values, not the holders.
            return potion.value() == Potions.WATER.value();
        }

        // No potion set: water if it carries no effects
        return !contents.hasEffects();
    }

    /**
     * Gets the water amount in a water bottle (from component, default 1000ml = 1L)
     */
    public static int getWaterInBottle(ItemStack stack) {
        WaterAmountComponent component = stack.get(CaloriesComponents.WATER_AMOUNT);
        if (component != null) {
            return component.waterMl();
        }
        // Without the component, a water bottle holds 1000 ml and any other item holds 0.
        return isWaterBottle(stack) ? WaterAmountComponent.BOTTLE_CAPACITY_ML : 0;
    }

    /**
     * Sets the water amount in a water bottle (preserves existing temperature)
     */
    public static void setWaterInBottle(ItemStack stack, int waterMl) {
        WaterAmountComponent existing = stack.get(CaloriesComponents.WATER_AMOUNT);
        float temp = existing != null ? existing.temperatureC() : WaterAmountComponent.DEFAULT_TEMPERATURE_C;
        // If there is no component yet, the new one gets 15°C and a Long.MIN_VALUE timestamp.
        long ts = existing != null ? existing.lastUpdateGameTicks() : Long.MIN_VALUE;

        // Negative amounts are stored as 0. An emptied bottle stays a potion item.
        stack.set(CaloriesComponents.WATER_AMOUNT, new WaterAmountComponent(Math.max(0, waterMl), temp, ts));
    }

    /**
     * Gets the water temperature in °C (default 15°C).
     */
    public static float getWaterTemperature(ItemStack stack) {
        WaterAmountComponent component = stack.get(CaloriesComponents.WATER_AMOUNT);
        if (component != null) {
            return component.temperatureC();
        }
        return WaterAmountComponent.DEFAULT_TEMPERATURE_C;
    }

    /**
     * Sets the water temperature in °C (preserves existing water amount)
     */
    public static void setWaterTemperature(ItemStack stack, float temperatureC) {
        WaterAmountComponent existing = stack.get(CaloriesComponents.WATER_AMOUNT);
        // If no amount is stored yet, the item gets the same default amount that getWaterInBottle
        // reports.
        int waterMl = existing != null ? existing.waterMl() : (isWaterBottle(stack) ? WaterAmountComponent.BOTTLE_CAPACITY_ML : 0);
        long ts = existing != null ? existing.lastUpdateGameTicks() : Long.MIN_VALUE;

        stack.set(CaloriesComponents.WATER_AMOUNT, new WaterAmountComponent(waterMl, temperatureC, ts));
    }

    // ==================== HELPERS ====================

    /**
     * Gets the hydration value for a drink item in millilitres (ml).
     */
    public static float getHydrationValueMl(ItemStack stack) {
        // Water bottles
        if (stack.getItem() == Items.POTION) {
            // Every potion item goes through the bottle amount, so a non-water potion without the
            // component yields 0 ml.
            return getWaterInBottle(stack);
        } else if (stack.getItem() == Items.MILK_BUCKET) {
            return 300.0f;
        } else if (stack.getItem() == Items.HONEY_BOTTLE) {
            return 100.0f;
        }

        // Fruits and vegetables
        else if (stack.getItem() == Items.MELON_SLICE) {
            return 40.0f;
        } else if (stack.getItem() == Items.APPLE || stack.getItem() == Items.GOLDEN_APPLE || stack.getItem() == Items.ENCHANTED_GOLDEN_APPLE) {
            return 25.0f;
        } else if (stack.getItem() == Items.SWEET_BERRIES || stack.getItem() == Items.GLOW_BERRIES) {
            return 15.0f;
        }

        // Soups and stews
        else if (stack.getItem() == Items.MUSHROOM_STEW
            || stack.getItem() == Items.SUSPICIOUS_STEW
            || stack.getItem() == Items.RABBIT_STEW
            || stack.getItem() == Items.BEETROOT_SOUP) {
            return 80.0f;
        }

        // Non-drink items have no hydration
        return 0.0f;
    }

    /**
     * Gets the hydration value for a drink item as a percentage.
     *
     * Treats 670ml as 100% hydration.
     */
    public static float getHydrationValue(ItemStack stack) {
        float ml = getHydrationValueMl(stack);
        // Example: a 1000 ml bottle gives about 149% and milk gives about 44.8%. The result is not
        // clamped to 100.
        return (ml / ThirstData.MAX_THIRST_ML) * 100f;
    }

    /**
     * Checks if an item can restore thirst.
     */
    public static boolean isHydrating(ItemStack stack) {
        // A water bottle with 0 ml left still counts as hydrating.
        return getHydrationValueMl(stack) > 0 || isWaterBottle(stack);
    }
}
