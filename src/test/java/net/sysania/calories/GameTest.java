/*
 * Boots one game in a JUnit temporary directory before a test class runs and shares it among all
 * its tests, with helpers to reach a player's mod data and to put a stack in the player's selected
 * slot.
 */
package net.sysania.calories;

import java.nio.file.Path;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.sysania.calories.accessor.PlayerDataAccessor;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.io.TempDir;
import standin.Launcher;

/** Boots one game through the launcher for the test class. */
public abstract class GameTest {
    @TempDir
    protected static Path dir;
    protected static Launcher game;

    @BeforeAll
    static void boot() {
        game = Launcher.start(dir);
    }

    /**
     * The cast relies on the accessor being on ServerPlayer, which LauncherTest checks.
     */
    protected static PlayerDataAccessor data(ServerPlayer player) {
        return (PlayerDataAccessor) player;
    }

    protected static ItemStack hold(Item item, int count) {
        ItemStack stack = new ItemStack(item, count);
        game.player.getInventory().setItem(game.player.getInventory().getSelectedSlot(), stack);
        return stack;
    }
}
