package net.sysania.calories.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Stream;

import net.minecraft.server.level.ServerPlayer;
import net.sysania.calories.config.CaloriesConfig;

/**
 * Cumulative survival stats for a single player — the "life-long" report.
 * Distinct from the per-day buckets of {@link DailyStats}.
 *
 * Persistence: stats are loaded when a player joins and saved to disk:
 *   - Every 5 minutes of real time via tickAndMaybeLog()
 *   - When a player disconnects
 *   - When saveAllStats() is called
 */
@SuppressWarnings("deprecation")
public class PlayerStats {

    /**
     * Gson skips transient fields by default, so only the non-transient fields below are written
     * to and read from each player's JSON file.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    // Cache of loaded stats per player
    private static final Map<UUID, PlayerStats> STATS_CACHE = new ConcurrentHashMap<>();

    // Directory where stats files are stored (set when the world loads)
    static Path statsDirectory;
    
    /**
     * Initialize the stats directory path. Called when the world/server loads.
     */
    public static void initialize(Path worldDirectory) {
        // Every per-player JSON file and the leaderboard file live in this one directory. A
        // failure to create it is only logged; later reads and writes then fail one by one with
        // their own errors.
        statsDirectory = worldDirectory.resolve("calories-stats");
        try {
            Files.createDirectories(statsDirectory);
        } catch (IOException e) {
            System.err.println("[Calories] Failed to create stats directory: " + e.getMessage());
        }
    }

    // ── Cumulative totals ────────────────────────────────────────────────────

    // Daily averages, refreshed from DailyStats on each save.
    public float avgCaloriesDrainPerDay = 0.0F;
    public float avgThirstDrainPerDay = 0.0F;
    public float avgSleepDrainPerDay = 0.0F;

    // Per-activity breakdowns (in Calories)
    public float caloriesIdleBurn = 0.0F;
    public float caloriesWalkBurn = 0.0F;
    public float caloriesSprintBurn = 0.0F;
    public float caloriesSwimBurn = 0.0F;
    public float caloriesJumpBurn = 0.0F;
    public float caloriesSneakBurn = 0.0F;
    public float caloriesMiningBurn = 0.0F;
    public float caloriesSleepBurn = 0.0F;

    // Thirst tracking (in ml)
    public float thirstDrain = 0.0F;     // ml drained by passive thirst

    // Sleep/Fatigue-related stats
    public float sleepPassiveDrain = 0.0F;      // % fatigue drained passively over lifetime

    // Time tracking — measured in GAME-TIME HOURS (what clock you see in-game)
    public float totalPlayTimeGameHours = 0.0F;     // game hours of active play (not sleeping)
    public float totalSleepTimeGameHours = 0.0F;    // game hours spent sleeping

    // ── Live state (not persisted) ──────────────────────────────────────────
    public transient long lastLogTime = 0L;
    /**
     * These are set by get() after each load and are never read from disk. An instance that did
     * not come through get() has a null UUID, and save() skips it.
     */
    public transient UUID playerUuid;
    public transient String playerName;
    /** True when in-memory state has unsaved changes. */
    public transient boolean dirty = false;

    // ── Persisted metadata (saved to JSON file) ───────────────────────────────
    /** When this stats file was last saved to disk. */
    public long lastSaveTime = 0L;
    
    /** The last known username from when this data was saved. */
    public String lastKnownPlayerName = "";

    /**
     * With multiplier 1: 1200 * (120 * 1 / 20) = 7200 real seconds per game day.
     */
    private static final float VANILLA_REAL_SECONDS_PER_DAY = 1200.0F;
    private static final float VANILLA_DAY_MINUTES = 20.0F;
    private static final float TLD_DAY_MINUTES = 120.0F;

    private PlayerStats() {}

    /**
     * Get stats for a player, loading from file if needed.
     * If this is the first time seeing this player, creates fresh stats.
     *
     * Stats are persistent - they survive server restarts and accumulate over time,
     * forming your "lifelong survival report".
     */
    public static PlayerStats get(ServerPlayer player) {
        // The file is read only when the UUID is not already cached. The player name is refreshed
        // only at that moment, not on later calls. If initialize() has not run, the
        // IllegalStateException passes out of computeIfAbsent and nothing is cached.
        return STATS_CACHE.computeIfAbsent(player.getUUID(), uuid -> {
            // Try to load from file first
            PlayerStats stats = loadFromFile(uuid);
            // Set transient fields after load/create
            stats.playerUuid = uuid;
            stats.playerName = player.getName().getString();
            stats.lastKnownPlayerName = stats.playerName;
            return stats;
        });
    }

    /**
     * Get stats for a player if already loaded in memory, or null (doesn't load from disk).
     */
    public static PlayerStats getCached(UUID uuid) {
        return STATS_CACHE.get(uuid);
    }

    /**
     * Load player stats from disk file.
     * If file doesn't exist or fails to load, creates fresh stats.
     * Requires statsDirectory to be initialized first via initialize(worldDir).
     */
    private static PlayerStats loadFromFile(UUID uuid) {
        if (statsDirectory == null) {
            throw new IllegalStateException("PlayerStats not initialized - call initialize(worldDirectory) first");
        }

        Path filePath = statsDirectory.resolve(uuid.toString() + ".json");

        if (Files.exists(filePath)) {
            try (Reader reader = Files.newBufferedReader(filePath)) {
                // An empty file makes fromJson return null, which falls through to fresh stats
                // like a parse failure does.
                PlayerStats stats = GSON.fromJson(reader, PlayerStats.class);
                if (stats != null) {
                    System.out.println("[Calories] Loaded stats for " + uuid);
                    return stats;
                }
            } catch (Exception e) {
                System.err.println("[Calories] Failed to load stats for " + uuid + ": " + e.getMessage());
                // Fall through to create fresh stats
            }
        }

        // No file found or load failed - create fresh stats
        return new PlayerStats();
    }

    /**
     * Save this player's stats to disk, refreshing the daily averages
     * and flushing all daily stats first.
     */
    public void save() {
        // This returns silently when there is no UUID or no directory, so dirty stays set.
        if (playerUuid == null || statsDirectory == null) return;

        // Flush all DailyStats
        DailyStats.saveAll();

        // Refresh the stored daily averages from DailyStats
        DailyStats.DailyAverages dailyAvg =
            DailyStats.computeAverages(playerUuid);
        // When no daily data exists, the averages from the previous save are kept as they are.
        if (dailyAvg != null) {
            avgCaloriesDrainPerDay = dailyAvg.avgCaloriesPerDay;
            avgThirstDrainPerDay = dailyAvg.avgThirstPerDay;
            avgSleepDrainPerDay = dailyAvg.avgSleepPerDay;
        }

        // Update lastSaveTime to the current wall-clock time
        lastSaveTime = System.currentTimeMillis();

        // Save JSON file
        Path filePath = statsDirectory.resolve(playerUuid.toString() + ".json");
        // newBufferedWriter truncates any existing file. dirty is cleared only when the whole
        // write succeeds, so after an IOException the instance still counts as unsaved.
        try (Writer writer = Files.newBufferedWriter(filePath)) {
            GSON.toJson(this, writer);
            dirty = false;
        } catch (IOException e) {
            System.err.println("[Calories] Failed to save stats for " + playerUuid + ": " + e.getMessage());
        }
    }

    /**
     * Finish the leaderboard entries of all loaded players and save their stats to disk, then
     * clear the cache.
     */
    public static void saveAllStats() {
        for (PlayerStats stats : STATS_CACHE.values()) {
            stats.saveToLeaderboard();
            stats.save();
        }
        // The count is taken before the cache is cleared. It includes players whose save was
        // skipped or failed.
        System.out.println("[Calories] Saved stats for " + STATS_CACHE.size() + " players");
        STATS_CACHE.clear(); // Clear cache so files are freshly loaded on next access
    }

    /**
     * Clear all cached stats and delete persistent files for all players.
     * Removes all stat files from disk. Useful for "reset server" operations.
     */
    public static int clearAllStats() {
        // The cache is emptied first, so old in-memory totals cannot be saved over the deleted
        // files. This happens even when no directory is set.
        STATS_CACHE.clear();

        if (statsDirectory == null) {
            return 0;
        }

        int dailyDeleted = DailyStats.clearAll();
        int deleted = 0;
        try {
            if (Files.exists(statsDirectory)) {
                try (Stream<Path> stream = Files.list(statsDirectory)) {
                    // The listing is collected before deleting. Every regular file here is
                    // removed, including survival-times.txt. A file that fails to delete is
                    // logged, not counted, and the loop moves on.
                    for (Path file : stream.toList()) {
                        if (Files.isRegularFile(file)) {
                            try {
                                Files.deleteIfExists(file);
                                deleted++;
                            } catch (IOException e) {
                                System.err.println("[Calories] Failed to delete stat file " + file + ": " + e.getMessage());
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            System.err.println("[Calories] Failed to list stats directory: " + e.getMessage());
        }

        System.out.println("[Calories] Cleared stats cache, deleted " + deleted + " stat files and " + dailyDeleted + " daily stat files");
        return deleted + dailyDeleted;
    }

    /**
     * Handle a player disconnecting: finish their leaderboard entry, flush daily stats,
     * and remove from cache.
     */
    public static void onPlayerDisconnect(ServerPlayer player) {
        // The player is removed before saving, so the next get() reads the file just written. The
        // leaderboard is updated before save() while the totals are still in memory.
        PlayerStats stats = STATS_CACHE.remove(player.getUUID());
        if (stats != null) {
            // Finish leaderboard entry before removing from cache
            stats.saveToLeaderboard();
            // Full save: daily averages + daily stats + player stats JSON
            stats.save();
            // Final summary log visible in server console
            stats.logSummary();
        }
        // This runs even when the player had no cached stats.
        DailyStats.onPlayerDisconnect(player.getUUID());
    }

    // ── Update helpers ────────────────────────────────────────────────────────

    private DailyStats daily() {
        // Sleep hours count too, so the daily bucket follows total elapsed game time. This needs
        // playerUuid, which only get() sets.
        float totalHours = totalPlayTimeGameHours + totalSleepTimeGameHours;
        return DailyStats.getActive(playerUuid, playerName, totalHours);
    }

    /**
     * Each add* method updates the lifetime total and the current daily bucket together, then
     * marks the stats unsaved.
     */
    public void addIdleBurn(float calories) {
        caloriesIdleBurn += calories;
        daily().addIdleBurn(calories);
        dirty = true;
    }

    public void addWalkBurn(float calories) {
        caloriesWalkBurn += calories;
        daily().addWalkBurn(calories);
        dirty = true;
    }

    public void addSprintBurn(float calories) {
        caloriesSprintBurn += calories;
        daily().addSprintBurn(calories);
        dirty = true;
    }

    public void addSwimBurn(float calories) {
        caloriesSwimBurn += calories;
        daily().addSwimBurn(calories);
        dirty = true;
    }

    public void addJumpBurn(float calories) {
        caloriesJumpBurn += calories;
        daily().addJumpBurn(calories);
        dirty = true;
    }

    public void addSneakBurn(float calories) {
        caloriesSneakBurn += calories;
        daily().addSneakBurn(calories);
        dirty = true;
    }

    public void addMiningBurn(float calories) {
        caloriesMiningBurn += calories;
        daily().addMiningBurn(calories);
        dirty = true;
    }

    public void addSleepBurn(float calories) {
        caloriesSleepBurn += calories;
        daily().addSleepBurn(calories);
        dirty = true;
    }

    public void addThirstDrain(float ml) {
        thirstDrain += ml;
        daily().addThirstDrain(ml);
        dirty = true;
    }

    public void addPassiveSleepDrain(float percent) {
        sleepPassiveDrain += percent;
        daily().addPassiveSleepDrain(percent);
        dirty = true;
    }

    /**
     * Add play time, auto-converting real-time seconds into game-time hours.
     *
     * Conversion logic:
     *   - If DAY_LENGTH_MULTIPLIER <= 0  → vanilla MC day (20 real min = 24 game hrs)
     *   - Otherwise                      → vanilla day scaled by (120 × multiplier / 20)
     *
     * gameHoursPerRealSecond = 24 ÷ realSecondsPerGameDay
     *
     * This handles the day-length multiplier automatically, so stats always
     * reflect the amount of time that actually passed in-game, not real time.
     */
    public void addPlayTime(float realSeconds) {
        float multiplier = CaloriesConfig.DAY_LENGTH_MULTIPLIER;

        // realSecondsPerGameDay = how many real seconds = 1 in-game day
        float realSecondsPerDay;
        // Zero or a negative multiplier falls back to the vanilla day of 1200 real seconds.
        if (multiplier <= 0) {
            // Vanilla Minecraft day length (20 real minutes)
            realSecondsPerDay = VANILLA_REAL_SECONDS_PER_DAY;
        } else {
            // Vanilla day length scaled to 120 minutes × multiplier
            realSecondsPerDay = VANILLA_REAL_SECONDS_PER_DAY * (TLD_DAY_MINUTES * multiplier / VANILLA_DAY_MINUTES);
        }

        // 24 game hours per 1 game day → convert real seconds to game hours
        float gameHoursPerRealSecond = 24.0F / realSecondsPerDay;
        // With multiplier 1: 24 / 7200 ≈ 0.00333 game hours per real second, so 60 real seconds
        // add 0.2 game hours. In vanilla mode the same 60 seconds add 1.2.
        float gameHours = realSeconds * gameHoursPerRealSecond;

        totalPlayTimeGameHours  += gameHours;
        daily().addGameHours(gameHours);
        dirty = true;
    }

    public void addSleepTime(float gameHours) {
        totalSleepTimeGameHours += gameHours;
        // Sleep time also moves the daily bucket clock, matching how daily() sums both totals.
        daily().addGameHours(gameHours); // game hours accumulate across play + sleep
        dirty = true;
    }

    /**
     * Only the time totals are reset. Burn, thirst and fatigue totals are kept. The next
     * saveToLeaderboard() drops this player's line because the total is below 0.01.
     */
    public void resetTimeSurvived() {
        totalPlayTimeGameHours  = 0.0F;
        totalSleepTimeGameHours = 0.0F;
        dirty = true;
    }

    /**
     * Save survival time to the leaderboard file.
     * File format: "XXXD XXH XXM USERNAME"
     * Entries sorted by total minutes survived (longest survival first).
     * Called when a player disconnects.
     *
     * File format is human-readable with a right-aligned days column.
     * Example:
     *   12D 01H 01M PLAYER_ONE
     *    1D 00H 01M PLAYER_TWO
     *    0D 00H 01M PLAYER_THREE
     *
     * If time is still under 0.01 hours, the entry is removed entirely.
     */
    public void saveToLeaderboard() {
        // Entries are keyed by name, so without a name there is nothing to match or write.
        if (statsDirectory == null || playerName == null) return;

        float totalGameHours = totalPlayTimeGameHours + totalSleepTimeGameHours;
        Path leaderboardPath = statsDirectory.resolve("survival-times.txt");

        try {
            // Read existing entries, excluding this player's (will replace or remove)
            List<LeaderboardEntry> entries = new ArrayList<>();
            if (Files.exists(leaderboardPath)) {
                for (String line : Files.readAllLines(leaderboardPath)) {
                    LeaderboardEntry entry = LeaderboardEntry.parse(line);
                    // Entries are matched by exact username, so an old line under a previous name
                    // stays. Lines that fail to parse are not written back.
                    if (entry != null && !entry.username.equals(playerName)) {
                        entries.add(entry);
                    }
                }
            }

            // If time is under 0.01 hours, don't add entry (remove if exists)
            if (totalGameHours >= 0.01F) {
                // Convert game hours to days, hours, minutes
                int totalMinutes = (int)(totalGameHours * 60.0F);
                int days = totalMinutes / (24 * 60);
                int hours = (totalMinutes % (24 * 60)) / 60;
                int minutes = totalMinutes % 60;

                // Create new entry
                LeaderboardEntry newEntry = new LeaderboardEntry(days, hours, minutes, playerName);
                entries.add(newEntry);

                // Sort by total minutes (descending)
                entries.sort((a, b) -> {
                    int totalA = a.days * 24 * 60 + a.hours * 60 + a.minutes;
                    int totalB = b.days * 24 * 60 + b.hours * 60 + b.minutes;
                    return Integer.compare(totalB, totalA);
                });
                System.out.println("[Calories] Updated survival time: " + days + "D " + hours + "H " + minutes + "M " + playerName);
            } else {
                System.out.println("[Calories] Removed survival time entry for " + playerName);
            }

            // Find the max width needed for days column for alignment
            int maxDays = entries.stream().mapToInt(e -> e.days).max().orElse(0);
            // For example, a largest day count of 12 gives width 2, so one day is written as "
            // 1D".
            int daysWidth = Math.max(1, String.valueOf(maxDays).length());

            // Format with alignment and write to file
            List<String> lines = new ArrayList<>();
            for (LeaderboardEntry entry : entries) {
                lines.add(entry.format(daysWidth));
            }
            // The whole file is rewritten with the new entry list.
            Files.write(leaderboardPath, lines);

        } catch (IOException e) {
            System.err.println("[Calories] Failed to update survival times: " + e.getMessage());
        }
    }

    /**
     * A single leaderboard entry with day/hour/minute tracking.
     * Handles parsing and formatting with alignment.
     */
    private static class LeaderboardEntry {
        final int days;
        final int hours;
        final int minutes;
        final String username;

        LeaderboardEntry(int days, int hours, int minutes, String username) {
            this.days = days;
            this.hours = hours;
            this.minutes = minutes;
            this.username = username;
        }

        /**
         * Format entry as "XXXD XXH XXM USERNAME"
         */
        String format(int daysWidth) {
            // Days are padded with spaces to the shared width. Hours and minutes are zero-padded
            // to two digits.
            String daysStr = String.format("%" + daysWidth + "d", days);
            return String.format("%sD %02dH %02dM %s", daysStr, hours, minutes, username);
        }

        /**
         * Parse an entry from "XD XH XM USERNAME" format.
         * Returns null if parsing fails.
         */
        static LeaderboardEntry parse(String line) {
            try {
                line = line.trim();
                // The first D, H and M are taken as the markers. This works because the numeric
                // prefix comes before the username, so letters in the name come after them.
                // Markers out of order make substring or parseInt throw, which gives null.
                int dIdx = line.indexOf('D');
                int hIdx = line.indexOf('H');
                int mIdx = line.indexOf('M');

                if (dIdx < 0 || hIdx < 0 || mIdx < 0) return null;

                int days = Integer.parseInt(line.substring(0, dIdx).trim());
                int hours = Integer.parseInt(line.substring(dIdx + 1, hIdx).trim());
                int minutes = Integer.parseInt(line.substring(hIdx + 1, mIdx).trim());
                String username = line.substring(mIdx + 1).trim();

                return new LeaderboardEntry(days, hours, minutes, username);
            } catch (Exception e) {
                return null;
            }
        }
    }

    // ── Periodic logging ──────────────────────────────────────────────────────

    /**
     * Writes the stats report and saves at most once every 5 minutes of real time.
     */
    public void tickAndMaybeLog() {
        long now = System.currentTimeMillis();
        // The check uses strictly more than five minutes. lastLogTime starts at 0 and is
        // transient, so the first call after each load logs and saves at once.
        if (now - lastLogTime > 5L * 60L * 1000L) {
            lastLogTime = now;
            logSummary();
            save(); // Persist to disk every 5 minutes
        }
    }

    public void logSummary() {
        // The active total excludes sleeping burn. The percentages below use the total that
        // includes it, so they add up to about 100%.
        float activeCaloriesBurned = caloriesIdleBurn + caloriesWalkBurn + caloriesSprintBurn +
                                       caloriesSwimBurn + caloriesJumpBurn + caloriesSneakBurn +
                                       caloriesMiningBurn;
        float totalCaloriesBurned = activeCaloriesBurned + caloriesSleepBurn;

        // Convert game hours to game days for "per day" averages
        float totalGameHours = totalPlayTimeGameHours + totalSleepTimeGameHours;
        float totalGameDays = totalGameHours / 24.0F;

        System.out.println("========================================");
        System.out.println("[Calories Stats] Player: " + playerName + " (" + playerUuid + ")");

        // Daily averages from DailyStats
        DailyStats.DailyAverages avg =
            DailyStats.computeAverages(playerUuid);
        if (avg != null) {
            System.out.println("=== DAILY AVERAGES (from " + avg.dayFilesCount +
                " day files, " + String.format("%.1f", avg.totalDaysTracked) + " days tracked) ===");
            System.out.println("  Avg Calories drain/day: " +
                String.format("%.0f", avg.avgCaloriesPerDay) + " cal");
            System.out.println("  Avg Thirst drain/day:   " +
                String.format("%.0f", avg.avgThirstPerDay) + " ml");
            System.out.println("  Avg Sleep drain/day:    " +
                String.format("%.1f", avg.avgSleepPerDay) + "%");
        } else {
            System.out.println("=== DAILY AVERAGES ===");
            System.out.println("  (no daily data yet)");
        }

        // Lifetime totals
        System.out.println("--- Time ---");
        System.out.println("  Active play: " + String.format("%.1f", totalPlayTimeGameHours) + " game hours (" + String.format("%.1f", totalPlayTimeGameHours / 24.0F) + " days)");
        System.out.println("  Sleep time:  " + String.format("%.1f", totalSleepTimeGameHours) + " game hours (" + String.format("%.1f", totalSleepTimeGameHours / 24.0F) + " days)");
        System.out.println("  Total time:  " + String.format("%.1f", totalGameHours) + " game hours (" + String.format("%.2f", totalGameDays) + " days)");
        System.out.println("--- Calorie Burn by Source ---");
        System.out.println("  Idle:     " + String.format("%.1f", caloriesIdleBurn)  + " cal (" + pct(caloriesIdleBurn, totalCaloriesBurned) + ")");
        System.out.println("  Walking:  " + String.format("%.1f", caloriesWalkBurn)  + " cal (" + pct(caloriesWalkBurn, totalCaloriesBurned) + ")");
        System.out.println("  Sprinting:" + String.format("%.1f", caloriesSprintBurn)+ " cal (" + pct(caloriesSprintBurn, totalCaloriesBurned) + ")");
        System.out.println("  Swimming: " + String.format("%.1f", caloriesSwimBurn) + " cal (" + pct(caloriesSwimBurn, totalCaloriesBurned) + ")");
        System.out.println("  Jumping:  " + String.format("%.1f", caloriesJumpBurn) + " cal (" + pct(caloriesJumpBurn, totalCaloriesBurned) + ")");
        System.out.println("  Sneaking: " + String.format("%.1f", caloriesSneakBurn)+ " cal (" + pct(caloriesSneakBurn, totalCaloriesBurned) + ")");
        System.out.println("  Mining:   " + String.format("%.1f", caloriesMiningBurn)+ " cal (" + pct(caloriesMiningBurn, totalCaloriesBurned) + ")");
        System.out.println("  Sleeping: " + String.format("%.1f", caloriesSleepBurn)+ " cal (" + pct(caloriesSleepBurn, totalCaloriesBurned) + ")");
        System.out.println("  TOTAL BURNED: " + String.format("%.1f", totalCaloriesBurned) + " cal");
        System.out.println("--- Thirst ---");
        System.out.println("  Total drained: " + String.format("%.1f", thirstDrain) + " ml");
        System.out.println("--- Fatigue ---");
        System.out.println("  Total drained: " + String.format("%.1f", sleepPassiveDrain) + "%");
        // This guards the division by totalGameDays while no time has been recorded.
        if (totalGameDays > 0) {
            System.out.println("--- Per Game Day Averages (cumulative) ---");
            System.out.println("  Calories burned/day: " + String.format("%.0f", totalCaloriesBurned / totalGameDays));
            System.out.println("  Thirst drained/day:  " + String.format("%.0f", thirstDrain / totalGameDays) + " ml");
            System.out.println("  Fatigue drained/day: " + String.format("%.0f", sleepPassiveDrain / totalGameDays) + "%");
        }
        System.out.println("========================================");
    }

    private String pct(float value, float total) {
        // This avoids dividing by zero before any calories have been burned.
        if (total <= 0) return "0%";
        return String.format("%.1f%%", value / total * 100.0F);
    }
}
