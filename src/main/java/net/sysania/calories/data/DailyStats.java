package net.sysania.calories.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.DirectoryNotEmptyException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Tracks per-day resource stats (calories, thirst, sleep).
 * Stored as one JSON file per day per player: stats/{playerUUID}/day-{N}.json
 * 
 * Day 1 = first 24 game-hours of survival, Day 2 = next 24 game-hours, etc.
 * A player with 132 game-hours of playtime is "Day 6" (24*5=120, remaining 12h on Day 6).
 */
public class DailyStats {
    
    /**
     * Gson skips transient fields by default, so playerUuid and dirty are never written to the
     * JSON.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    
    /** Currently active day stats per player (keyed by UUID) */
    private static final Map<UUID, DailyStats> ACTIVE_DAYS = new ConcurrentHashMap<>();
    
    // ============ STORED FIELDS ============
    
    public int dayNumber = 1;
    public float gameHoursTracked = 0;
    
    // Calorie breakdown by source
    public float caloriesIdleBurn = 0;
    public float caloriesWalkBurn = 0;
    public float caloriesSprintBurn = 0;
    public float caloriesSwimBurn = 0;
    public float caloriesJumpBurn = 0;
    public float caloriesSneakBurn = 0;
    public float caloriesMiningBurn = 0;
    public float caloriesSleepBurn = 0;
    
    // Thirst drain
    public float thirstDrain = 0;
    
    // Sleep passive drain (%)
    public float sleepPassiveDrain = 0;
    
    // Accumulated totals
    public float totalCaloriesDrained = 0;
    public float totalThirstDrained = 0;
    public float totalSleepDrained = 0;
    
    // Player info
    public String playerName = "";
    public long savedAt = 0;
    
    // ============ TRANSIENT (not saved) ============
    
    private transient UUID playerUuid;
    private transient boolean dirty = false;
    
    /**
     * Gson fills instances through this no-arg constructor, so fields absent from a file keep the
     * defaults declared above.
     */
    private DailyStats() {} // Use getActive() or loadOrCreate()
    
    /**
     * Get or create the active DailyStats for a player on their current day.
     * If the day has changed since the active entry was created, finalizes the old one and creates a new one.
     */
    public static DailyStats getActive(UUID uuid, String playerName, float totalGameHoursSurvived) {
        DailyStats stats = ACTIVE_DAYS.get(uuid);
        
        // Day N covers hours [24(N-1), 24N). For example, 132 hours gives floor(5.5) + 1 = 6, and
        // negative hours clamp to day 1.
        int currentDay = Math.max(1, (int) Math.floor(totalGameHoursSurvived / 24.0f) + 1);
        
        if (stats != null && stats.dayNumber == currentDay) {
            return stats; // Same day, still active
        }
        
        // Day changed or first time — finalize old day if exists
        if (stats != null && stats.dayNumber < currentDay) {
            // The finished day is saved before averages are recalculated, so the directory scan
            // sees its latest totals.
            stats.finalizeAndSave();
            
            // Recalculate player averages after day completion
            recalculatePlayerAverages(uuid);
        }
        
        // Load or create for the current day
        stats = loadOrCreate(uuid, playerName, currentDay);
        ACTIVE_DAYS.put(uuid, stats);
        return stats;
    }
    
    /**
     * Recalculate player's average daily usage after a day is finalized.
     * This updates PlayerStats.avgCaloriesDrainPerDay and related fields.
     */
    private static void recalculatePlayerAverages(UUID uuid) {
        DailyAverages avg = computeAverages(uuid);
        if (avg != null) {
            // Averages are applied only when the player's PlayerStats is in the cache.
            PlayerStats stats = PlayerStats.getCached(uuid);
            if (stats != null) {
                stats.avgCaloriesDrainPerDay = avg.avgCaloriesPerDay;
                stats.avgThirstDrainPerDay = avg.avgThirstPerDay;
                stats.avgSleepDrainPerDay = avg.avgSleepPerDay;
                stats.save(); // Persist updated averages
                
                System.out.println("[Calories] Recalculated daily averages for " + stats.playerName + 
                    ": " + String.format("%.0f", avg.avgCaloriesPerDay) + " cal/day, " +
                    String.format("%.0f", avg.avgThirstPerDay) + " ml/day, " +
                    String.format("%.1f", avg.avgSleepPerDay) + "%/day");
            }
        }
    }
    
    /**
     * An existing file for this day is resumed instead of restarting the day. playerUuid is
     * reattached because it is not stored in the JSON.
     */
    private static DailyStats loadOrCreate(UUID uuid, String playerName, int dayNumber) {
        Path filePath = getDayFilePath(uuid, dayNumber);
        
        if (Files.exists(filePath)) {
            try (Reader reader = Files.newBufferedReader(filePath)) {
                DailyStats stats = GSON.fromJson(reader, DailyStats.class);
                if (stats != null) {
                    stats.playerUuid = uuid;
                    // The stored name is replaced with the current one each time the file is
                    // loaded.
                    stats.playerName = playerName;
                    return stats;
                }
            } catch (Exception e) {
                // An unreadable file falls back to a fresh day, and the next save writes over that
                // file.
                System.err.println("[Calories] Failed to load daily stats day " + dayNumber + " for " + uuid + ": " + e.getMessage());
            }
        }
        
        // Create new
        DailyStats stats = new DailyStats();
        // A fresh day is not dirty, so nothing is written until some value has been accumulated.
        stats.dayNumber = dayNumber;
        stats.playerUuid = uuid;
        stats.playerName = playerName;
        return stats;
    }
    
    private static Path getPlayerDir(UUID uuid) {
        return PlayerStats.statsDirectory.resolve(uuid.toString());
    }
    
    private static Path getDayFilePath(UUID uuid, int dayNumber) {
        return getPlayerDir(uuid).resolve("day-" + dayNumber + ".json");
    }
    
    // ============ ACCUMULATE METHODS ============
    
    public void addIdleBurn(float cal) { caloriesIdleBurn += cal; dirty = true; }
    public void addWalkBurn(float cal) { caloriesWalkBurn += cal; dirty = true; }
    public void addSprintBurn(float cal) { caloriesSprintBurn += cal; dirty = true; }
    public void addSwimBurn(float cal) { caloriesSwimBurn += cal; dirty = true; }
    public void addJumpBurn(float cal) { caloriesJumpBurn += cal; dirty = true; }
    public void addSneakBurn(float cal) { caloriesSneakBurn += cal; dirty = true; }
    public void addMiningBurn(float cal) { caloriesMiningBurn += cal; dirty = true; }
    public void addSleepBurn(float cal) { caloriesSleepBurn += cal; dirty = true; }
    public void addThirstDrain(float ml) { thirstDrain += ml; dirty = true; }
    public void addPassiveSleepDrain(float pct) { sleepPassiveDrain += pct; dirty = true; }
    public void addGameHours(float hours) { gameHoursTracked += hours; dirty = true; }
    
    // ============ PERSISTENCE ============
    
    /**
     * Save this day to disk
     */
    public void save() {
        // Nothing is written unless a value was added since the last successful save.
        if (playerUuid == null || !dirty) return;
        
        // Recalculate totals before saving
        totalCaloriesDrained = caloriesIdleBurn + caloriesWalkBurn + caloriesSprintBurn 
                             + caloriesSwimBurn + caloriesJumpBurn + caloriesSneakBurn 
                             + caloriesMiningBurn + caloriesSleepBurn;
        // Totals are recomputed from the breakdown fields on every save, so the stored totals are
        // always derived values.
        totalThirstDrained = thirstDrain;
        totalSleepDrained = sleepPassiveDrain;
        
        this.savedAt = System.currentTimeMillis();
        
        Path dir = getPlayerDir(playerUuid);
        try {
            Files.createDirectories(dir);
            Path filePath = getDayFilePath(playerUuid, dayNumber);
            try (Writer writer = Files.newBufferedWriter(filePath)) {
                GSON.toJson(this, writer);
                // dirty is cleared only after toJson completes. A failure before that leaves it
                // set, so a later save retries.
                dirty = false;
            }
        } catch (IOException e) {
            System.err.println("[Calories] Failed to save daily stats day " + dayNumber + " for " + playerUuid + ": " + e.getMessage());
        }
    }
    
    /**
     * Finalize a completed day and save it to disk.
     * Called when the day boundary is crossed.
     */
    private void finalizeAndSave() {
        // Ensure 24 game-hours cap for a full day
        this.gameHoursTracked = Math.min(this.gameHoursTracked, 24.0f);
        // computeAverages sums gameHoursTracked, so the cap limits how much weight a single day
        // can carry there.
        save();
        System.out.println("[Calories] Finalized daily stats day " + dayNumber + " for " + playerName);
    }
    
    // ============ SESSION MANAGEMENT ============
    
    /**
     * Save all active days.
     */
    public static void saveAll() {
        // ConcurrentHashMap iteration tolerates players being added or removed during the loop.
        for (DailyStats ds : ACTIVE_DAYS.values()) {
            ds.save();
        }
    }
    
    /**
     * Save and remove from active cache when player disconnects.
     */
    public static void onPlayerDisconnect(UUID uuid) {
        // The entry is removed before saving, so the next getActive for this player reloads the
        // day from disk.
        DailyStats stats = ACTIVE_DAYS.remove(uuid);
        if (stats != null) {
            stats.save();
        }
    }
    
    // ============ QUERY HELPERS ============
    
    /**
     * Clear all daily stats files and active cache.
     */
    public static int clearAll() {
        // Active entries are dropped without saving, so online players continue with a new
        // in-memory day.
        ACTIVE_DAYS.clear();
        
        Path statsDir = PlayerStats.statsDirectory;
        int deleted = 0;
        
        try {
            if (Files.exists(statsDir)) {
                // Walk one level deep: stats/{uuid}/day-*.json
                try (var playerDirs = Files.newDirectoryStream(statsDir)) {
                    for (Path playerDir : playerDirs) {
                        // Only player directories are entered; other files at the top level are
                        // left in place.
                        if (!Files.isDirectory(playerDir)) continue;
                        
                        try (var dayFiles = Files.newDirectoryStream(playerDir, "day-*.json")) {
                            for (Path dayFile : dayFiles) {
                                try {
                                    Files.deleteIfExists(dayFile);
                                    deleted++;
                                } catch (IOException e) {
                                    System.err.println("[Calories] Failed to delete " + dayFile + ": " + e.getMessage());
                                }
                            }
                        }
                        
                        // Clean up empty player directories
                        try {
                            // deleteIfExists throws DirectoryNotEmptyException when other files
                            // remain, and that exception is ignored so those directories survive.
                            Files.deleteIfExists(playerDir);
                        } catch (DirectoryNotEmptyException ignored) {
                        } catch (IOException e) {
                            System.err.println("[Calories] Failed to delete player dir " + playerDir + ": " + e.getMessage());
                        }
                    }
                }
            }
        } catch (IOException e) {
            System.err.println("[Calories] Failed to walk stats directory: " + e.getMessage());
        }
        
        System.out.println("[Calories] Cleared daily stats: deleted " + deleted + " day files");
        return deleted;
    }
    
    /**
     * Scan all day files for a player and compute averages per 24 tracked game-hours.
     * Counts every day file with gameHoursTracked > 0.
     */
    public static DailyAverages computeAverages(UUID uuid) {
        Path playerDir = getPlayerDir(uuid);
        // null means no usable data, and callers must handle it.
        if (!Files.exists(playerDir)) return null;
        
        float totalCalories = 0, totalThirst = 0, totalSleep = 0;
        float totalHours = 0;
        int dayCount = 0;
        
        try (var files = Files.newDirectoryStream(playerDir, "day-*.json")) {
            for (Path file : files) {
                try (Reader reader = Files.newBufferedReader(file)) {
                    DailyStats day = GSON.fromJson(reader, DailyStats.class);
                    // Days with no tracked hours are skipped. A file that cannot be read or parsed
                    // is skipped on its own.
                    if (day != null && day.gameHoursTracked > 0) {
                        totalCalories += day.caloriesIdleBurn + day.caloriesWalkBurn + day.caloriesSprintBurn
                                       + day.caloriesSwimBurn + day.caloriesJumpBurn + day.caloriesSneakBurn
                                       + day.caloriesMiningBurn + day.caloriesSleepBurn;
                        totalThirst += day.thirstDrain;
                        totalSleep += day.sleepPassiveDrain;
                        totalHours += day.gameHoursTracked;
                        dayCount++;
                    }
                } catch (Exception ignored) {}
            }
        } catch (IOException e) {
            return null;
        }
        
        // With no tracked hours there is nothing to average, and returning here avoids dividing by
        // zero days.
        if (totalHours <= 0) return null;
        
        // Normalize to 24h blocks
        float totalDays = totalHours / 24.0f;
        // The divisor is tracked hours, not the file count. For example, files with 24 h and 12 h
        // and 3600 calories in total give 36 h = 1.5 days, so 2400 per day.
        return new DailyAverages(
            totalCalories / totalDays,
            totalThirst / totalDays,
            totalSleep / totalDays,
            dayCount,
            totalDays
        );
    }
    
    /** Result container for average calculations */
    public static class DailyAverages {
        public final float avgCaloriesPerDay;
        public final float avgThirstPerDay;
        public final float avgSleepPerDay;
        /**
         * This counts only files that had positive tracked hours.
         */
        public final int dayFilesCount;
        public final float totalDaysTracked;
        
        public DailyAverages(float avgCal, float avgThirst, float avgSleep, int dayFiles, float totalDays) {
            this.avgCaloriesPerDay = avgCal;
            this.avgThirstPerDay = avgThirst;
            this.avgSleepPerDay = avgSleep;
            this.dayFilesCount = dayFiles;
            this.totalDaysTracked = totalDays;
        }
    }
}
