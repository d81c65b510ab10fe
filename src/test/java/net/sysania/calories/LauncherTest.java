/*
 * Boots a fresh game in its own directory, checks that the launcher's first log line names the
 * mod's mixin config and that players carry the accessor, then sets calories, rejoins, and expects
 * the new player to hold the same value.
 */
package net.sysania.calories;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.minecraft.server.level.ServerPlayer;
import net.sysania.calories.accessor.PlayerDataAccessor;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.Launcher;

class LauncherTest {
    @Test
    void mixinsApplyAndCaloriesSurviveSaveAndLoad(@TempDir Path dir) {
        Launcher game = Launcher.start(dir);
        assertTrue(game.log.get(0).contains("calories.mixins.json"), game.log.get(0));
        ServerPlayer player = game.player;
        assertTrue(player instanceof PlayerDataAccessor);
        ((PlayerDataAccessor) player).calories$getCaloriesData().setCalories(1234f);

        ServerPlayer back = game.rejoin();

        // A different player object shows the value came back through saving and loading, not from
        // the same object.
        assertNotSame(player, back);
        assertEquals(1234f, ((PlayerDataAccessor) back).calories$getCaloriesData().getCalories());
    }
}
