/*
 * Keeps a static table from biome ID strings to a pair of base temperature and daily variance. It
 * is saved as pretty-printed JSON in the platform config directory. A separate set of biome IDs is
 * excluded from environmental cold. If the file exists, load() reads it into the table; otherwise
 * it fills the built-in defaults and writes them with save(). The exclusion set is never written
 * to disk, so both load paths rebuild it from the hard-coded list. The two lookup methods read
 * this shared state, so before load() runs every biome gets the 15/8 fallback and cold counts
 * everywhere.
 */
package net.sysania.calories.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.sysania.calories.CaloriesMod;
import net.sysania.calories.platform.Services;

/**
 * Biome temperature configuration system.
 * Maps biome IDs to base temperature + daily variance ranges (in Celsius).
 * Also provides a cold biome blacklist for environmental cold detection.
 */
public class BiomeTemperatureConfig {

    /**
     * One Gson instance serves both reading and writing; pretty printing only changes the layout
     * of the JSON that save() writes.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static File CONFIG_FILE;

    /**
     * Resolves the path on first use, so Services.platform() is only consulted once load() or
     * save() actually runs; later calls reuse the cached File.
     */
    private static File getConfigFile() {
        if (CONFIG_FILE == null) {
            CONFIG_FILE = Services.platform()
                .getConfigDir().resolve("calories-biome-temperatures.json").toFile();
        }
        return CONFIG_FILE;
    }

    /** A temperature entry: [baseTemp, dailyVariance] in Celsius. */
    private static final Map<String, float[]> BIOME_TEMPS = new LinkedHashMap<>();

    /** Default fallback temperature when no biome match found. */
    public static final float DEFAULT_BASE_TEMP = 15.0f;
    /**
     * Returned together with DEFAULT_BASE_TEMP as the fallback pair from getTemperatureRange.
     */
    public static final float DEFAULT_VARIANCE = 8.0f;

    /** Biomes where environmental cold mechanic should be disabled (naturally cold). */
    private static final Set<String> ENVIRONMENTAL_COLD_BLACKLIST = new HashSet<>();

    public static void load() {
        File configFile = getConfigFile();
        if (configFile.exists()) {
            // The blacklist is not stored in the file, so rebuild it here
            ENVIRONMENTAL_COLD_BLACKLIST.clear();
            registerColdBlacklist();
            try (FileReader reader = new FileReader(configFile)) {
                Type type = new TypeToken<Map<String, float[]>>() {}.getType();
                // Gson yields null for an empty file, and in that case the table keeps whatever it
                // already held (empty on a first load).
                Map<String, float[]> loaded = GSON.fromJson(reader, type);
                if (loaded != null) {
                    // The file replaces the table wholesale, so a biome deleted from the file gets
                    // the 15/8 fallback, not its built-in value.
                    BIOME_TEMPS.clear();
                    BIOME_TEMPS.putAll(loaded);
                }
                CaloriesMod.LOGGER.info("Loaded {} biome temperature entries", BIOME_TEMPS.size());
            } catch (IOException e) {
                CaloriesMod.LOGGER.error("Failed to load biome temperature config", e);
            }
        } else {
            // First run with no file: build the defaults (which also fills the exclusion set) and
            // write them so the next load() reads the file instead.
            registerDefaults();
            save();
        }
    }

    public static void save() {
        File configFile = getConfigFile();
        try {
            // The boolean result is ignored; if the directory cannot be made, the FileWriter below
            // throws and the error is only logged.
            configFile.getParentFile().mkdirs();
            try (FileWriter writer = new FileWriter(configFile)) {
                // Only the temperature table is written, as a JSON object keyed by biome ID in
                // insertion order, for example "minecraft:desert": [35.0, 18.0].
                GSON.toJson(BIOME_TEMPS, writer);
            }
            CaloriesMod.LOGGER.info("Saved biome temperature config to {}", configFile.getPath());
        } catch (IOException e) {
            CaloriesMod.LOGGER.error("Failed to save biome temperature config", e);
        }
    }

    /**
     * Get the base temperature and daily variance for a biome.
     * @param biomeId The biome resource ID (e.g., "minecraft:desert")
     * @return float[2] = [baseTemp, dailyVariance]
     */
    public static float[] getTemperatureRange(String biomeId) {
        // Map.get returns the stored array itself, so a caller that writes into the result changes
        // the table.
        float[] range = BIOME_TEMPS.get(biomeId);
        // Entries with fewer than two numbers, possible in a hand-edited file, fall through to the
        // default. For example, "minecraft:desert" gives [35, 18], while an unlisted ID or a
        // one-element entry gives [15, 8].
        if (range != null && range.length >= 2) return range;
        return new float[]{ DEFAULT_BASE_TEMP, DEFAULT_VARIANCE };
    }

    /**
     * Check whether the environmental cold mechanic applies in this biome.
     */
    public static boolean shouldCountEnvironmentalCold(String biomeId) {
        // Only listed IDs return false, so any unknown or modded biome counts cold. The set is
        // independent of the temperature table: minecraft:stony_shore sits among the cold defaults
        // but is not listed, so it returns true.
        return !ENVIRONMENTAL_COLD_BLACKLIST.contains(biomeId);
    }

    private static void registerDefaults() {
        // Both collections are emptied before refilling; the exclusion set must be cleared here
        // because registerColdBlacklist only adds.
        BIOME_TEMPS.clear();
        ENVIRONMENTAL_COLD_BLACKLIST.clear();

        // === COLD BIOMES ===
        registerColdBlacklist();
        // The integer literals widen to float; each pair is base temperature and daily variance in
        // Celsius, as getTemperatureRange returns them.
        register("minecraft:frozen_ocean", -15, 5);
        register("minecraft:deep_frozen_ocean", -18, 4);
        register("minecraft:frozen_river", -12, 6);
        register("minecraft:snowy_plains", -10, 8);
        register("minecraft:snowy_taiga", -8, 7);
        register("minecraft:snowy_beach", -6, 6);
        register("minecraft:snowy_slopes", -12, 6);
        register("minecraft:frozen_peaks", -20, 5);
        register("minecraft:jagged_peaks", -18, 5);
        register("minecraft:ice_spikes", -15, 5);
        register("minecraft:grove", -5, 7);
        register("minecraft:taiga", 5, 8);
        register("minecraft:old_growth_pine_taiga", 4, 7);
        register("minecraft:old_growth_spruce_taiga", 4, 7);
        register("minecraft:windswept_hills", 2, 9);
        register("minecraft:windswept_gravelly_hills", 1, 9);
        register("minecraft:windswept_forest", 3, 8);
        register("minecraft:stony_peaks", 0, 8);
        register("minecraft:stony_shore", 5, 7);
        register("minecraft:cold_ocean", -2, 5);
        register("minecraft:deep_cold_ocean", -4, 4);

        // === TEMPERATE BIOMES ===
        register("minecraft:meadow", 8, 10);
        register("minecraft:cherry_grove", 10, 8);
        register("minecraft:plains", 15, 10);
        register("minecraft:sunflower_plains", 16, 10);
        register("minecraft:forest", 14, 9);
        register("minecraft:flower_forest", 15, 9);
        register("minecraft:birch_forest", 14, 9);
        register("minecraft:old_growth_birch_forest", 13, 8);
        register("minecraft:dark_forest", 12, 7);
        register("minecraft:river", 13, 8);
        register("minecraft:beach", 18, 8);
        register("minecraft:ocean", 10, 6);
        register("minecraft:deep_ocean", 8, 5);
        register("minecraft:lukewarm_ocean", 18, 6);
        register("minecraft:deep_lukewarm_ocean", 16, 5);
        register("minecraft:mushroom_fields", 16, 6);
        register("minecraft:swamp", 20, 7);
        register("minecraft:mangrove_swamp", 25, 6);

        // === WARM BIOMES ===
        register("minecraft:jungle", 28, 5);
        register("minecraft:sparse_jungle", 26, 6);
        register("minecraft:bamboo_jungle", 27, 5);
        register("minecraft:warm_ocean", 22, 5);
        register("minecraft:savanna", 30, 12);
        register("minecraft:savanna_plateau", 28, 12);
        register("minecraft:windswept_savanna", 26, 14);
        register("minecraft:desert", 35, 18);
        register("minecraft:badlands", 38, 16);
        register("minecraft:wooded_badlands", 36, 15);
        register("minecraft:eroded_badlands", 40, 18);

        // === UNDERGROUND/SPECIAL BIOMES ===
        register("minecraft:dripstone_caves", 12, 2);
        register("minecraft:lush_caves", 18, 2);
        register("minecraft:deep_dark", 8, 1);

        // === NETHER BIOMES ===
        register("minecraft:nether_wastes", 80, 5);
        register("minecraft:soul_sand_valley", 60, 3);
        register("minecraft:crimson_forest", 70, 4);
        register("minecraft:warped_forest", 55, 4);
        register("minecraft:basalt_deltas", 90, 5);

        // === END BIOMES ===
        register("minecraft:the_end", -5, 2);
        register("minecraft:end_highlands", -3, 3);
        register("minecraft:end_midlands", -4, 2);
        register("minecraft:end_barrens", -8, 2);
        register("minecraft:small_end_islands", -6, 2);

        // === OTHER BIOMES ===
        register("minecraft:pale_garden", 6, 8);
    }

    /**
     * A new array is stored per call; registering an ID again overwrites its pair but keeps its
     * original position in the LinkedHashMap order.
     */
    private static void register(String biomeId, float baseTemp, float dailyVariance) {
        BIOME_TEMPS.put(biomeId, new float[]{ baseTemp, dailyVariance });
    }

    /**
     * Adds to the set without clearing it, so callers clear first; both branches of load() reach
     * it, directly or through registerDefaults.
     */
    private static void registerColdBlacklist() {
        // Cold biomes should NOT apply environmental cold
        ENVIRONMENTAL_COLD_BLACKLIST.add("minecraft:frozen_ocean");
        ENVIRONMENTAL_COLD_BLACKLIST.add("minecraft:deep_frozen_ocean");
        ENVIRONMENTAL_COLD_BLACKLIST.add("minecraft:frozen_river");
        ENVIRONMENTAL_COLD_BLACKLIST.add("minecraft:snowy_plains");
        ENVIRONMENTAL_COLD_BLACKLIST.add("minecraft:snowy_taiga");
        ENVIRONMENTAL_COLD_BLACKLIST.add("minecraft:snowy_beach");
        ENVIRONMENTAL_COLD_BLACKLIST.add("minecraft:snowy_slopes");
        ENVIRONMENTAL_COLD_BLACKLIST.add("minecraft:frozen_peaks");
        ENVIRONMENTAL_COLD_BLACKLIST.add("minecraft:jagged_peaks");
        ENVIRONMENTAL_COLD_BLACKLIST.add("minecraft:ice_spikes");
        ENVIRONMENTAL_COLD_BLACKLIST.add("minecraft:grove");
        ENVIRONMENTAL_COLD_BLACKLIST.add("minecraft:taiga");
        ENVIRONMENTAL_COLD_BLACKLIST.add("minecraft:old_growth_pine_taiga");
        ENVIRONMENTAL_COLD_BLACKLIST.add("minecraft:old_growth_spruce_taiga");
        ENVIRONMENTAL_COLD_BLACKLIST.add("minecraft:windswept_hills");
        ENVIRONMENTAL_COLD_BLACKLIST.add("minecraft:windswept_gravelly_hills");
        ENVIRONMENTAL_COLD_BLACKLIST.add("minecraft:windswept_forest");
        ENVIRONMENTAL_COLD_BLACKLIST.add("minecraft:stony_peaks");
        ENVIRONMENTAL_COLD_BLACKLIST.add("minecraft:cold_ocean");
        ENVIRONMENTAL_COLD_BLACKLIST.add("minecraft:deep_cold_ocean");
        // The End
        ENVIRONMENTAL_COLD_BLACKLIST.add("minecraft:the_end");
        ENVIRONMENTAL_COLD_BLACKLIST.add("minecraft:end_highlands");
        ENVIRONMENTAL_COLD_BLACKLIST.add("minecraft:end_midlands");
        ENVIRONMENTAL_COLD_BLACKLIST.add("minecraft:end_barrens");
        ENVIRONMENTAL_COLD_BLACKLIST.add("minecraft:small_end_islands");
    }
}
