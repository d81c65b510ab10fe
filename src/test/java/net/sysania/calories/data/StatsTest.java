/*
 * Stops the server after some play and checks the files written to the world's stats folder: the
 * survival leaderboard line, and the player's JSON holding the stored daily calorie average.
 */
package net.sysania.calories.data;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;

import com.google.gson.JsonParser;
import net.sysania.calories.GameTest;
import org.junit.jupiter.api.Test;

class StatsTest extends GameTest {
    @Test
    void stoppingWithPlayersOnlineWritesTheirLeaderboardEntryAndCurrentDailyAverages() throws Exception {
        game.tick(2400);
        PlayerStats stats = PlayerStats.get(game.player);
        int minutes = (int) ((stats.totalPlayTimeGameHours + stats.totalSleepTimeGameHours) * 60);
        Path folder = dir.resolve("saves/world/calories-stats");

        game.server.stop();

        // The total minutes are split into days, hours and minutes, so 1500 minutes reads as 1D
        // 01H 00M.
        assertEquals(String.format("%dD %02dH %02dM Player", minutes / 1440, minutes / 60 % 24, minutes % 60),
                Files.readString(folder.resolve("survival-times.txt")).trim());
        float stored = JsonParser.parseString(Files.readString(folder.resolve(game.player.getUUID() + ".json")))
                .getAsJsonObject().get("avgCaloriesDrainPerDay").getAsFloat();
        assertEquals(DailyStats.computeAverages(game.player.getUUID()).avgCaloriesPerDay, stored);
    }
}
