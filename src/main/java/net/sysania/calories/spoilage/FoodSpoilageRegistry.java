package net.sysania.calories.spoilage;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.sysania.calories.CaloriesMod;
import net.sysania.calories.api.TimeHandler;
import net.sysania.calories.registry.FoodCaloriesRegistry;
import net.sysania.calories.registry.ModItems;

/**
 * Registry for food spoilage rates.
 * Defines how fast different foods spoil over time.
 */
public class FoodSpoilageRegistry {
    
    /**
     * ratePerDay is the percent lost per 24000 ticks. Entries with canSpoil false are registered
     * with rate 0.
     */
    public static class SpoilageData {
        public final float ratePerDay;
        public final boolean canSpoil;
        
        public SpoilageData(float ratePerDay, boolean canSpoil) {
            this.ratePerDay = ratePerDay;
            this.canSpoil = canSpoil;
        }
    }
    
    /**
     * The map is static and never cleared. Running init again rewrites the same entries, and
     * entries registered elsewhere remain.
     */
    private static final Map<Item, SpoilageData> SPOILAGE_DATA = new HashMap<>();
    
    // Default spoilage rate for unregistered food (15% per day)
    private static final float DEFAULT_SPOILAGE_RATE = 15.0f;
    
    public static void init() {
        CaloriesMod.LOGGER.info("Registering food spoilage rates...");
        
        // Non-spoilable items (preserved)
        register(ModItems.BURNT_LUMP, 0f, false);
        
        // Raw meats (spoil fastest - 50-60% per day)
        register(Items.BEEF, 50f, true);
        register(Items.PORKCHOP, 50f, true);
        register(Items.CHICKEN, 60f, true);
        register(Items.MUTTON, 50f, true);
        register(Items.RABBIT, 55f, true);
        
        // Cooked meats (spoil slower - 20-25% per day)
        register(Items.COOKED_BEEF, 20f, true);
        register(Items.COOKED_PORKCHOP, 20f, true);
        register(Items.COOKED_CHICKEN, 25f, true);
        register(Items.COOKED_MUTTON, 20f, true);
        register(Items.COOKED_RABBIT, 22f, true);
        
        // Fish (70-80% per day - perishable)
        register(Items.COD, 70f, true);
        register(Items.SALMON, 70f, true);
        register(Items.TROPICAL_FISH, 80f, true);
        register(Items.PUFFERFISH, 60f, true); // Already dangerous when raw
        
        // Cooked fish (30% per day)
        register(Items.COOKED_COD, 30f, true);
        register(Items.COOKED_SALMON, 30f, true);
        
        // Fruits (10-35% per day)
        register(Items.APPLE, 25f, true);
        register(Items.MELON_SLICE, 35f, true);
        register(Items.SWEET_BERRIES, 30f, true);
        register(Items.GLOW_BERRIES, 30f, true);
        register(Items.CHORUS_FRUIT, 10f, true);
        
        // Vegetables (15-25% per day)
        register(Items.CARROT, 20f, true);
        register(Items.POTATO, 15f, true);
        register(Items.BEETROOT, 20f, true);
        register(Items.POISONOUS_POTATO, 15f, true);
        register(Items.BAKED_POTATO, 25f, true);
        
        // Stews and soups (35-45% per day)
        register(Items.MUSHROOM_STEW, 40f, true);
        register(Items.BEETROOT_SOUP, 40f, true);
        register(Items.RABBIT_STEW, 35f, true);
        register(Items.SUSPICIOUS_STEW, 45f, true);
        
        // Baked goods (8-15% per day)
        register(Items.BREAD, 12f, true);
        register(Items.COOKIE, 8f, true);
        register(Items.PUMPKIN_PIE, 15f, true);
        
        // Long-lasting foods
        register(Items.DRIED_KELP, 3f, true);
        
        // Special foods (no spoilage or rotten)
        register(Items.ROTTEN_FLESH, 0f, false); // Already rotten
        register(Items.SPIDER_EYE, 5f, true);
        // 100% per day empties in one 24000-tick day at time speed 1 with multiplier 1.
        register(Items.GOLDEN_APPLE, 100f, true);
        register(Items.ENCHANTED_GOLDEN_APPLE, 0f, false);
        register(Items.GOLDEN_CARROT, 100f, true);
        register(Items.HONEY_BOTTLE, 1f, true); // Preserves for 100 days
        
        // Grain (spoils slowly)
        register(ModItems.GRAIN, 100f / 90f, true);
        
        CaloriesMod.LOGGER.info("Registered {} food spoilage rates", SPOILAGE_DATA.size());
    }
    
    public static void register(Item item, float ratePerDay, boolean canSpoil) {
        // Registering an item again replaces its earlier entry.
        SPOILAGE_DATA.put(item, new SpoilageData(ratePerDay, canSpoil));
    }
    
    public static SpoilageData getSpoilageData(Item item) {
        // An unregistered item gets 15% per day, about 6.7 days to reach 0, whether or not it is
        // food.
        return SPOILAGE_DATA.getOrDefault(item, new SpoilageData(DEFAULT_SPOILAGE_RATE, true));
    }
    
    /**
     * Only registered entries and known foods can spoil. Callers must check this, because the rate
     * methods return the default rate for any item.
     */
    public static boolean canSpoil(Item item) {
        SpoilageData data = SPOILAGE_DATA.get(item);
        if (data != null) {
            return data.canSpoil;
        }
        
        // Check if item is a known food
        if (FoodCaloriesRegistry.isFood(item)) {
            // Default to spoilable
            return true;
        }
        
        // Not a food item
        return false;
    }
    
    /**
     * Get spoilage rate per game tick, scaled by the current time speed factor.
     * Base value is percent per Minecraft day (24000 ticks).
     */
    public static float getSpoilageRatePerTick(Item item) {
        SpoilageData data = getSpoilageData(item);
        // For example, 24% per day gives 0.001 per tick, or 0.002 at time speed 2.
        float baseRatePerTick = data.ratePerDay / 24000.0f;
        return baseRatePerTick * (float) TimeHandler.getTimeSpeed();
    }
    
    /**
     * Get the raw (unscaled, unmultiplied) spoilage rate per tick.
     */
    public static float getRawRatePerTick(Item item) {
        SpoilageData data = getSpoilageData(item);
        // This rate is not scaled by time speed. It is used with the old overworld-clock format,
        // whose elapsed time is already in clock ticks.
        return data.ratePerDay / 24000.0f;
    }
    
    /**
     * Calculate poison chance based on freshness.
     */
    public static float getPoisonChance(float freshness) {
        // The result is a fraction from 0 to 0.9, and lower bounds are inclusive. At 60 or above
        // there is no chance, so the duration and amplifier do not matter.
        if (freshness >= 60) {
            return 0f;
        } else if (freshness >= 40) {
            return 0.1f;
        } else if (freshness >= 20) {
            return 0.35f;
        } else if (freshness >= 10) {
            return 0.6f;
        } else {
            return 0.9f;
        }
    }
    
    public static int getPoisonDuration(float freshness) {
        // Ranges from 100 to 400, in steps at 40, 20 and 10.
        if (freshness >= 40) {
            return 100;
        } else if (freshness >= 20) {
            return 200;
        } else if (freshness >= 10) {
            return 300;
        } else {
            return 400;
        }
    }
    
    public static int getPoisonAmplifier(float freshness) {
        // Ranges from 0 to 2, stepping at 30 and 15.
        if (freshness >= 30) {
            return 0;
        } else if (freshness >= 15) {
            return 1;
        } else {
            return 2;
        }
    }
}
