/*
 * Holds the mod's tunable settings as public static fields that other code reads directly, and
 * keeps them in step with a pretty-printed JSON file named calories.json in the platform's config
 * directory. load() parses that file with Gson into the private ConfigData mirror and copies its
 * fields into the statics through applyConfig. If the file is missing, load() calls save()
 * instead, which snapshots the current statics through createConfigData and writes them out.
 * Adding a setting takes four edits: a static field, a matching ConfigData field, and a line in
 * each of the two copy methods.
 */
package net.sysania.calories.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Map;

import net.sysania.calories.CaloriesMod;
import net.sysania.calories.platform.Services;

/**
 * Configuration for Calories mod.
 * Stores difficulty settings and gameplay parameters.
 * All settings are configurable - adjust these values to balance the mod!
 */
public class CaloriesConfig {
    
    /**
     * Pretty printing puts one field per line in the written file, so it can be edited by hand;
     * one shared instance serves both reading and writing.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Stays null until getConfigFile first runs, so the platform service is not queried when the
     * class initializes, only when load or save is called.
     */
    private static File CONFIG_FILE;

    /**
     * Resolves the path once and returns the cached File on every later call, so both load and
     * save use the same location.
     */
    private static File getConfigFile() {
        if (CONFIG_FILE == null) {
            CONFIG_FILE = Services.platform().getConfigDir().resolve("calories.json").toFile();
        }
        return CONFIG_FILE;
    }
    
    // ===== GLOBAL DIFFICULTY SETTINGS =====
    // Change this to make game easier (< 1.0) or harder (> 1.0)
    public static float DIFFICULTY_MULTIPLIER = 1.0f;
    
    // ===== CALORIE SETTINGS =====
    // Base calorie burn per second
    public static float BASE_CALORIE_BURN_PER_SECOND = 1.0f;
    
    // Movement multipliers
    public static float WALK_BURN_MULTIPLIER = 1.0f;
    public static float SPRINT_BURN_MULTIPLIER = 1.0f;
    public static float JUMP_BURN_MULTIPLIER = 1.0f;
    public static float SWIM_BURN_MULTIPLIER = 1.0f;
    public static float SNEAK_BURN_MULTIPLIER = 1.0f;
    
    // Action calorie burns (per action)
    public static float MINING_CALORIE_BURN = 1.0f;
    public static float ATTACK_CALORIE_BURN = 1.0f;
    
    // Max calories 
    public static float DEFAULT_MAX_CALORIES = 2500.0f;
    public static float DEFAULT_STARTING_CALORIES = 2500.0f;
    
    // ===== HEALTH/DAMAGE SETTINGS =====
    // Whether players take damage when starving
    public static boolean STARVATION_DAMAGE = true;
    
    // Damage dealt when starving
    public static float STARVATION_DAMAGE_AMOUNT = 1.0f;
    
    // Minimum health when starving 
    public static float MIN_HEALTH_WHEN_STARVING = 1.0f;
    
    // ===== DAMAGE, SLEEP AND TEMPERATURE SETTINGS =====
    public static float HUNGER_DAMAGE_PERCENT = 1.0f;
    public static float THIRST_DAMAGE_PERCENT = 2.0f;
    public static float SLEEP_DAMAGE_PERCENT = 1.0f;
    public static float SLEEP_DRAIN_MULTIPLIER = 1.0f;
    public static float AIR_TEMPERATURE_MULTIPLIER = 1.0f;
    public static float BODY_TEMP_CHANGE_RATE = 1.0f;
    public static float TEMPERATURE_DAMAGE_PERCENT = 20.0f;



    // ===== HUD SETTINGS =====
    // Show calorie number in HUD
    public static boolean SHOW_EXACT_CALORIES = true;

    public static int HUD_X_OFFSET = 0;
    public static int HUD_Y_OFFSET = 0;
    
    // HUD BAR COLORS (aarrggbb format)
    public static int BAR_COLOR_HEALTH = 0xFFCC0000;
    public static int BAR_COLOR_AIR = 0xFF5599DD;
    public static int BAR_COLOR_CALORIES = 0xFF55AA00;
    public static int BAR_COLOR_THIRST = 0xFF2266DD;
    public static int BAR_COLOR_SLEEP = 0xFF6633CC;
    public static int BAR_COLOR_TEMP = 0xFF44CC44;

    public static float DAY_LENGTH_MULTIPLIER = 1.0f;

    // ===== CELLAR MECHANIC =====
    public static boolean CELLAR_ENABLED = true;
    public static int CELLAR_MAX_ROOM_SIZE = 7;
    public static float CELLAR_MAX_PRESERVATION = 20.0f;
    public static int CELLAR_MAX_SKY_LIGHT_DISTANCE = 3;

    // ===== ORGANIC CROP GROWTH SETTINGS =====
    public static boolean CROP_GROWTH_ENABLED = true;
    public static float WHEAT_GROWTH_DAYS = 90.0f;
    public static float POTATO_GROWTH_DAYS = 80.0f;
    public static float CARROT_GROWTH_DAYS = 50.0f;
    public static float BEETROOT_GROWTH_DAYS = 40.0f;
    public static float DEFAULT_CROP_GROWTH_DAYS = 30.0f;
    public static float CROP_DEATH_DAYS = 7.0f;
    public static float NUTRIENT_RECOVERY_PER_DAY = 0.6f;
    public static float BONEMEAL_NUTRIENT_AMOUNT = 12.5f;
    /**
     * Null means no per-item overrides. load replaces this map wholesale with whatever the file
     * holds, so it becomes null again whenever the file lacks the campfireCookTimes key.
     */
    public static Map<String, CookTimeOverride> CAMPFIRE_COOK_TIMES = null;
    
    // ===== CONFIG FILE MANAGEMENT =====
    
    private static class ConfigData {
        // Global difficulty
        float difficultyMultiplier = 1.0f;
        
        // Calorie mechanics
        float baseCalorieBurnPerSecond = 1.0f;
        /**
         * Gson matches JSON keys to these field names exactly, so renaming a field here renames
         * its key in the file and orphans values already saved under the old name.
         */
        float walkBurnMultiplier = 1.0f;
        float sprintBurnMultiplier = 1.0f;
        float jumpBurnMultiplier = 1.0f;
        float swimBurnMultiplier = 1.0f;
        float sneakBurnMultiplier = 1.0f;
        float miningCalorieBurn = 1.0f;
        float attackCalorieBurn = 1.0f;
        float defaultMaxCalories = 2500.0f;
        float defaultStartingCalories = 2500.0f;
        
        // Health/damage
        boolean starvationDamage = true;
        float starvationDamageAmount = 1.0f;
        float minHealthWhenStarving = 1.0f;
        float hungerDamagePercent = 1.0f;
        float thirstDamagePercent = 2.0f;
        float sleepDamagePercent = 1.0f;
        float sleepDrainMultiplier = 1.0f;
        float airTemperatureMultiplier = 1.0f;
        float bodyTempChangeRate = 1.0f;
        float temperatureDamagePercent = 20.0f;
        
        // HUD
        boolean showExactCalories = true;
        int hudXOffset = 0;
        int hudYOffset = 0;
        // Bar colors (aarrggbb hex, e.g. 0xFFCC0000)
        int barColorHealth = 0xFFCC0000;
        int barColorAir = 0xFF5599DD;
        int barColorCalories = 0xFF55AA00;
        int barColorThirst = 0xFF2266DD;
        int barColorSleep = 0xFF6633CC;
        int barColorTemp = 0xFF44CC44;

        /**
         * Placed apart from the HUD group, but read and written like every other field in both
         * copy methods.
         */
        float dayLengthMultiplier = 1.0f;

        // Cellar
        boolean cellarEnabled = true;
        int cellarMaxRoomSize = 7;
        float cellarMaxPreservation = 20.0f;
        int cellarMaxSkyLightDistance = 3;

        // Organic crop growth
        boolean cropGrowthEnabled = true;
        float wheatGrowthDays = 90.0f;
        float potatoGrowthDays = 80.0f;
        float carrotGrowthDays = 50.0f;
        float beetrootGrowthDays = 40.0f;
        float defaultCropGrowthDays = 30.0f;
        float cropDeathDays = 7.0f;
        float nutrientRecoveryPerDay = 0.6f;
        float bonemealNutrientAmount = 12.5f;

        // Campfire cook time overrides, keyed by item
        Map<String, CookTimeOverride> campfireCookTimes = null;
    }
    
    /**
     * Per-item campfire cook time overrides.
     */
    public static class CookTimeOverride {
        /**
         * Public with a no-argument constructor so Gson can fill these fields. Any key missing
         * from an override entry leaves that field at 0.
         */
        public float cookMinutes;
        public float burnMinutes;
        public float rawPoisonChance;
        
        public CookTimeOverride() {}
        
        /**
         * Convenience constructor for building overrides in code; Gson does not use it when
         * reading the file.
         */
        public CookTimeOverride(float cookMinutes, float burnMinutes, float rawPoisonChance) {
            this.cookMinutes = cookMinutes;
            this.burnMinutes = burnMinutes;
            this.rawPoisonChance = rawPoisonChance;
        }
    }

    
    /**
     * Load configuration from file, or write the defaults if it does not exist yet
     */
    public static void load() {
        // Shares the cached path with save(), so the file checked here is the same one a first-run
        // save() creates.
        File configFile = getConfigFile();
        // Only an existing file is read. Otherwise the else branch writes the in-memory values
        // out, which leaves the statics unchanged.
        if (configFile.exists()) {
            try (FileReader reader = new FileReader(configFile)) {
                // Gson builds ConfigData through its no-argument constructor, so any key absent
                // from the file keeps the initializer value declared in ConfigData, not the
                // current static value. Because applyConfig then overwrites every static, a
                // partial file resets each omitted setting to that default. For example, a file
                // with only difficultyMultiplier 2.0 still sets DEFAULT_MAX_CALORIES to 2500.
                ConfigData data = GSON.fromJson(reader, ConfigData.class);
                // Gson returns null for an empty document. In that case no static is touched and
                // the previous values stay in effect, though the success message below is still
                // logged.
                if (data != null) {
                    applyConfig(data);
                }
                CaloriesMod.LOGGER.info("Loaded configuration from {}", configFile.getPath());
            } catch (IOException e) {
                CaloriesMod.LOGGER.error("Failed to load config", e);
            }
        } else {
            // On first run this writes whatever the statics currently hold, normally their
            // declared defaults, so the user gets a complete file to edit.
            save();
        }
    }
    
    /**
     * Save configuration to file
     */
    public static void save() {
        File configFile = getConfigFile();
        try {
            // Creates the config directory if it is absent. The boolean result is ignored, so a
            // failure here surfaces only as an IOException from the FileWriter below.
            configFile.getParentFile().mkdirs();
            // FileWriter truncates any existing file. Try-with-resources flushes and closes it
            // before the success log, and an exception while writing skips that log.
            try (FileWriter writer = new FileWriter(configFile)) {
                // Serializes a fresh snapshot rather than the statics themselves, because Gson's
                // default handling skips static fields.
                GSON.toJson(createConfigData(), writer);
            }
            CaloriesMod.LOGGER.info("Saved configuration to {}", configFile.getPath());
        } catch (IOException e) {
            CaloriesMod.LOGGER.error("Failed to save config", e);
        }
    }
    
    /**
     * Copies each static into a new ConfigData in the same order as the declarations. Any field
     * left out here would be written with its ConfigData initializer value instead of the live
     * setting.
     */
    private static ConfigData createConfigData() {
        ConfigData data = new ConfigData();
        
        data.difficultyMultiplier = DIFFICULTY_MULTIPLIER;
        data.baseCalorieBurnPerSecond = BASE_CALORIE_BURN_PER_SECOND;
        data.walkBurnMultiplier = WALK_BURN_MULTIPLIER;
        data.sprintBurnMultiplier = SPRINT_BURN_MULTIPLIER;
        data.jumpBurnMultiplier = JUMP_BURN_MULTIPLIER;
        data.swimBurnMultiplier = SWIM_BURN_MULTIPLIER;
        data.sneakBurnMultiplier = SNEAK_BURN_MULTIPLIER;
        data.miningCalorieBurn = MINING_CALORIE_BURN;
        data.attackCalorieBurn = ATTACK_CALORIE_BURN;
        data.defaultMaxCalories = DEFAULT_MAX_CALORIES;
        data.defaultStartingCalories = DEFAULT_STARTING_CALORIES;
        data.starvationDamage = STARVATION_DAMAGE;
        data.starvationDamageAmount = STARVATION_DAMAGE_AMOUNT;
        data.minHealthWhenStarving = MIN_HEALTH_WHEN_STARVING;
        data.hungerDamagePercent = HUNGER_DAMAGE_PERCENT;
        data.thirstDamagePercent = THIRST_DAMAGE_PERCENT;
        data.sleepDamagePercent = SLEEP_DAMAGE_PERCENT;
        data.sleepDrainMultiplier = SLEEP_DRAIN_MULTIPLIER;
        data.airTemperatureMultiplier = AIR_TEMPERATURE_MULTIPLIER;
        data.bodyTempChangeRate = BODY_TEMP_CHANGE_RATE;
        data.temperatureDamagePercent = TEMPERATURE_DAMAGE_PERCENT;

        data.showExactCalories = SHOW_EXACT_CALORIES;
        data.hudXOffset = HUD_X_OFFSET;
        data.hudYOffset = HUD_Y_OFFSET;
        data.barColorHealth = BAR_COLOR_HEALTH;
        data.barColorAir = BAR_COLOR_AIR;
        data.barColorCalories = BAR_COLOR_CALORIES;
        data.barColorThirst = BAR_COLOR_THIRST;
        data.barColorSleep = BAR_COLOR_SLEEP;
        data.barColorTemp = BAR_COLOR_TEMP;
        data.dayLengthMultiplier = DAY_LENGTH_MULTIPLIER;
        data.cellarEnabled = CELLAR_ENABLED;
        data.cellarMaxRoomSize = CELLAR_MAX_ROOM_SIZE;
        data.cellarMaxPreservation = CELLAR_MAX_PRESERVATION;
        data.cellarMaxSkyLightDistance = CELLAR_MAX_SKY_LIGHT_DISTANCE;
        data.cropGrowthEnabled = CROP_GROWTH_ENABLED;
        data.wheatGrowthDays = WHEAT_GROWTH_DAYS;
        data.potatoGrowthDays = POTATO_GROWTH_DAYS;
        data.carrotGrowthDays = CARROT_GROWTH_DAYS;
        data.beetrootGrowthDays = BEETROOT_GROWTH_DAYS;
        data.defaultCropGrowthDays = DEFAULT_CROP_GROWTH_DAYS;
        data.cropDeathDays = CROP_DEATH_DAYS;
        data.nutrientRecoveryPerDay = NUTRIENT_RECOVERY_PER_DAY;
        data.bonemealNutrientAmount = BONEMEAL_NUTRIENT_AMOUNT;
        
        // Stores the same map reference rather than a copy; a null map is omitted from the output
        // because Gson skips nulls by default.
        data.campfireCookTimes = CAMPFIRE_COOK_TIMES;
        
        return data;
    }
    
    /**
     * Overwrites every static from the parsed data, the reverse of createConfigData. The two
     * methods must list the same fields, or a value will survive only one direction of the round
     * trip.
     */
    private static void applyConfig(ConfigData data) {
        // Assigned even when null, which clears any overrides set earlier in memory.
        CAMPFIRE_COOK_TIMES = data.campfireCookTimes;

        DIFFICULTY_MULTIPLIER = data.difficultyMultiplier;
        BASE_CALORIE_BURN_PER_SECOND = data.baseCalorieBurnPerSecond;
        WALK_BURN_MULTIPLIER = data.walkBurnMultiplier;
        SPRINT_BURN_MULTIPLIER = data.sprintBurnMultiplier;
        JUMP_BURN_MULTIPLIER = data.jumpBurnMultiplier;
        SWIM_BURN_MULTIPLIER = data.swimBurnMultiplier;
        SNEAK_BURN_MULTIPLIER = data.sneakBurnMultiplier;
        MINING_CALORIE_BURN = data.miningCalorieBurn;
        ATTACK_CALORIE_BURN = data.attackCalorieBurn;
        DEFAULT_MAX_CALORIES = data.defaultMaxCalories;
        DEFAULT_STARTING_CALORIES = data.defaultStartingCalories;
        STARVATION_DAMAGE = data.starvationDamage;
        STARVATION_DAMAGE_AMOUNT = data.starvationDamageAmount;
        MIN_HEALTH_WHEN_STARVING = data.minHealthWhenStarving;
        HUNGER_DAMAGE_PERCENT = data.hungerDamagePercent;
        THIRST_DAMAGE_PERCENT = data.thirstDamagePercent;
        SLEEP_DAMAGE_PERCENT = data.sleepDamagePercent;
        SLEEP_DRAIN_MULTIPLIER = data.sleepDrainMultiplier;
        AIR_TEMPERATURE_MULTIPLIER = data.airTemperatureMultiplier;
        BODY_TEMP_CHANGE_RATE = data.bodyTempChangeRate;
        TEMPERATURE_DAMAGE_PERCENT = data.temperatureDamagePercent;

        SHOW_EXACT_CALORIES = data.showExactCalories;
        HUD_X_OFFSET = data.hudXOffset;
        HUD_Y_OFFSET = data.hudYOffset;
        BAR_COLOR_HEALTH = data.barColorHealth;
        BAR_COLOR_AIR = data.barColorAir;
        BAR_COLOR_CALORIES = data.barColorCalories;
        BAR_COLOR_THIRST = data.barColorThirst;
        BAR_COLOR_SLEEP = data.barColorSleep;
        BAR_COLOR_TEMP = data.barColorTemp;
        DAY_LENGTH_MULTIPLIER = data.dayLengthMultiplier;
        CELLAR_ENABLED = data.cellarEnabled;
        CELLAR_MAX_ROOM_SIZE = data.cellarMaxRoomSize;
        CELLAR_MAX_PRESERVATION = data.cellarMaxPreservation;
        CELLAR_MAX_SKY_LIGHT_DISTANCE = data.cellarMaxSkyLightDistance;
        CROP_GROWTH_ENABLED = data.cropGrowthEnabled;
        WHEAT_GROWTH_DAYS = data.wheatGrowthDays;
        POTATO_GROWTH_DAYS = data.potatoGrowthDays;
        CARROT_GROWTH_DAYS = data.carrotGrowthDays;
        BEETROOT_GROWTH_DAYS = data.beetrootGrowthDays;
        DEFAULT_CROP_GROWTH_DAYS = data.defaultCropGrowthDays;
        CROP_DEATH_DAYS = data.cropDeathDays;
        NUTRIENT_RECOVERY_PER_DAY = data.nutrientRecoveryPerDay;
        BONEMEAL_NUTRIENT_AMOUNT = data.bonemealNutrientAmount;
    }
}
