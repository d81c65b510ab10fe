/*
 * Exercises CaloriesApi through the shared game: burn from activity and from difficulty,
 * starvation drain and regeneration, eating, and the silent drain. Since every test in the class
 * shares one game, most tests set back the difficulty, sprinting, extra players and config they
 * change.
 */
package net.sysania.calories.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.item.Items;
import net.sysania.calories.GameTest;
import net.sysania.calories.config.CaloriesConfig;
import net.sysania.calories.data.CaloriesData;
import net.sysania.calories.data.ThirstData;
import net.sysania.calories.network.CaloriesSyncPayload;
import net.sysania.calories.registry.FoodCaloriesRegistry;
import org.junit.jupiter.api.Test;

class CaloriesApiTest extends GameTest {
    @Test
    void sprintingBurnsMoreThanStandingStill() {
        ServerPlayer idle = game.join("Idle", UUID.randomUUID(), 0);
        ServerPlayer runner = game.player;
        runner.setSprinting(true);
        float idleBefore = CaloriesApi.getPlayerCaloriesData(idle).getCalories();
        float runnerBefore = CaloriesApi.getPlayerCaloriesData(runner).getCalories();
        for (int i = 0; i < 40; i++) {
            // Moving 0.28 blocks each tick makes checkMovementAndUpdatePosition see movement, so
            // over these 40 ticks, two burns, the runner pays walk and sprint burn on top of the
            // idle burn the other player also pays.
            runner.setPos(runner.getX() + 0.28, runner.getY(), runner.getZ());
            game.tick(1);
        }
        float idleBurn = idleBefore - CaloriesApi.getPlayerCaloriesData(idle).getCalories();
        float runnerBurn = runnerBefore - CaloriesApi.getPlayerCaloriesData(runner).getCalories();
        assertTrue(idleBurn > 0, "idle burn " + idleBurn);
        assertTrue(runnerBurn > idleBurn, runnerBurn + " <= " + idleBurn);
        runner.setSprinting(false);
        game.server.getPlayerList().remove(idle);
    }

    @Test
    void harderDifficultiesBurnFaster() {
        CaloriesData data = CaloriesApi.getPlayerCaloriesData(game.player);
        game.server.setDifficulty(Difficulty.EASY);
        // Resetting the counter lines the 20 ticks up with exactly one burn, so getBurnRate holds
        // that second's total.
        data.setTicksSinceLastBurn(0);
        game.tick(20);
        float easy = data.getBurnRate();
        game.server.setDifficulty(Difficulty.HARD);
        game.tick(20);
        // Expects the difficulty factor in burnCalories to be 1.5 times larger on hard than on
        // easy, with the player's activity the same in both seconds.
        assertEquals(1.5f * easy, data.getBurnRate(), 0.0001f);
        game.server.setDifficulty(Difficulty.NORMAL);
    }

    @Test
    void noCaloriesDrainHealthAndCaloriesRegenerateIt() {
        ServerPlayer player = game.player;
        game.server.setDifficulty(Difficulty.PEACEFUL);
        CaloriesData data = CaloriesApi.getPlayerCaloriesData(player);
        // With zero calories, applyHealthEffects drains health each tick while STARVATION_DAMAGE
        // is on.
        data.setCalories(0);
        float before = player.getHealth();
        game.tick(20);
        assertTrue(player.getHealth() < before, player.getHealth() + " >= " + before);
        CaloriesConfig.STARVATION_DAMAGE = false;
        before = player.getHealth();
        game.tick(20);
        // With STARVATION_DAMAGE off, health stays put: the drain is skipped and no regeneration
        // runs without calories.
        assertEquals(before, player.getHealth());
        CaloriesConfig.STARVATION_DAMAGE = true;
        // Once a drain step takes health below the minimum, applyHealthEffects sets it to exactly
        // MIN_HEALTH_WHEN_STARVING, and later ticks skip the drain because health is no longer
        // above it.
        player.setHealth(CaloriesConfig.MIN_HEALTH_WHEN_STARVING + 0.12f);
        game.tick(20);
        assertEquals(CaloriesConfig.MIN_HEALTH_WHEN_STARVING, player.getHealth());

        data.setCalories(1000);
        player.setHealth(50);
        // With calories and health below max, regen ticks are counted; each interval from
        // SleepHandler.getRegenTickInterval heals 1% of max health.
        game.tick(41);
        assertTrue(player.getHealth() > 50, "health " + player.getHealth());
        game.server.setDifficulty(Difficulty.NORMAL);
    }

    @Test
    void eatingAnAppleAddsItsCaloriesAndWaterAndSyncsThem() {
        CaloriesData data = CaloriesApi.getPlayerCaloriesData(game.player);
        ThirstData thirst = ThirstApi.getPlayerThirstData(game.player);
        data.setCalories(1000);
        thirst.setThirst(300);
        hold(Items.APPLE, 1);
        game.client.rightClick();
        game.tick(31);
        // Resetting both counters keeps the next tick clear of a calorie burn or a thirst drain,
        // so the change measured across it is only what eating added.
        data.setTicksSinceLastBurn(0);
        thirst.resetTicksSinceLastDrain();
        float before = data.getCalories();
        float water = thirst.getThirst();
        game.tick(1);

        assertEquals(before + FoodCaloriesRegistry.getCalories(Items.APPLE), data.getCalories(), 0.001f);
        // onPlayerEat adds only calories, so the 25 water must come from elsewhere; the test pins
        // that amount for an apple.
        assertEquals(water + 25, thirst.getThirst(), 0.001f);
        // Collects the calorie sync payloads the client connection received; the last must carry
        // the calories after eating, since onPlayerEat syncs right after adding them.
        var sent = game.client.getConnection().received.stream()
                .filter(p -> p instanceof ClientboundCustomPayloadPacket c && c.payload() instanceof CaloriesSyncPayload)
                .map(p -> (CaloriesSyncPayload) ((ClientboundCustomPayloadPacket) p).payload()).toList();
        assertEquals(data.getCalories(), sent.get(sent.size() - 1).calories(), 0.001f);
    }

    @Test
    void silentDrainTakesPercentOfMaxHealthPerSecond() {
        ServerPlayer player = game.player;
        player.setHealth(100);
        for (int i = 0; i < 20; i++) {
            // With max health 100, 2% in one-tick steps takes 100 × 2 / 100 × 1 / 20 = 0.1 per
            // call, so 20 calls take 2 and leave 98.
            CaloriesApi.applySilentDrain(player, 2f, 1, player.damageSources().starve());
        }
        assertEquals(98f, player.getHealth(), 0.001f);
    }
}
