/*
 * Checks the other needs through the shared game: thirst drain and its damage, body temperature
 * against biome cold and a lit campfire ring, the overworld clock rate set by the day length, and
 * the scaled health and damage rules. The config these tests change is set back, but the biomes,
 * blocks, clock time and effects they set stay for later tests.
 */
package net.sysania.calories.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.clock.WorldClocks;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.Items;
import net.sysania.calories.GameTest;
import net.sysania.calories.campfire.CampfirePlacement;
import net.sysania.calories.client.CaloriesClient;
import net.sysania.calories.config.CaloriesConfig;
import net.sysania.calories.data.TemperatureData;
import net.sysania.calories.data.ThirstData;
import org.junit.jupiter.api.Test;

class NeedsTest extends GameTest {
    /**
     * Fills thirst to 500 and resets the drain counter, so 20 ticks hold one drain; the return
     * value is how much that second took.
     */
    private static float drainOverASecond(ThirstData thirst) {
        thirst.setThirst(500);
        thirst.resetTicksSinceLastDrain();
        game.tick(20);
        return 500 - thirst.getThirst();
    }

    @Test
    void thirstDrainsEachSecondDoubleWhenSprintingNotAsleepAndHurtsAtZero() {
        ThirstData thirst = data(game.player).calories$getThirstData();
        float walking = drainOverASecond(thirst);
        assertTrue(walking > 0);
        // The client copy already matches after the second, so the drain reaches the client in the
        // same second.
        assertEquals(thirst.getThirst(), CaloriesClient.getClientThirstData().getThirst());
        game.player.setSprinting(true);
        assertEquals(2 * walking, drainOverASecond(thirst), 0.0001f);
        game.player.setSprinting(false);
        game.player.startSleeping(BlockPos.containing(game.player.getX(), game.player.getY(), game.player.getZ()));
        // While the player sleeps, the second drains nothing.
        assertEquals(0, drainOverASecond(thirst));
        game.player.stopSleepInBed(true, true);

        thirst.setThirst(0);
        game.player.setHealth(100);
        game.tick(20);
        // At zero thirst, one second of damage costs about 2 of the 100 health; the 0.5 tolerance
        // leaves room around that.
        assertEquals(98, game.player.getHealth(), 0.5f);
    }

    @Test
    void aColdNightChillsTheBodyAndALitCampfireRingWarmsIt() throws Exception {
        // Booting writes the biome temperature config into the game directory.
        assertTrue(Files.exists(dir.resolve("config/calories-biome-temperatures.json")));
        for (int x = -8; x < 8; x++) {
            for (int z = -8; z < 8; z++) game.player.level().setBiome(x, z, Identifier.withDefaultNamespace("snowy_plains"));
        }
        // Always lands on time of day 18000, midnight, of the following day: the start of the
        // current day plus 42000 ticks.
        game.advanceClock((int) (42000 - game.player.level().getOverworldClockTime() % 24000));
        TemperatureData body = TemperatureApi.getPlayerTemperatureData(game.player);
        body.setBodyTemperature(100);
        game.tick(40);
        float chilled = body.getBodyTemperature();
        assertTrue(chilled < 100);
        assertEquals(-1, CaloriesClient.getClientTemperatureTrend());

        BlockPos ring = new BlockPos(2, 64, 0);
        hold(Items.COBBLESTONE, 8);
        // The eight stones held must cover CampfireRingBlockEntity.STONE_COST, or place silently
        // does nothing.
        CampfirePlacement.place(game.player, ring);
        hold(Items.COAL, 4);
        // Each use adds one coal, since useItemOn shrinks the held stack by one per accepted fuel.
        for (int i = 0; i < 4; i++) game.useOn(ring, Direction.UP);
        hold(Items.FLINT_AND_STEEL, 1);
        // Lighting works only because fuel is already in the ring; an empty ring just reports that
        // there is nothing to burn.
        game.useOn(ring, Direction.UP);
        game.tick(40);
        assertTrue(body.getBodyTemperature() > chilled);
        // A trend of 1 means the client was told the body is warming, as -1 above meant cooling.
        assertEquals(1, CaloriesClient.getClientTemperatureTrend());
        assertEquals(body.getBodyTemperature(), CaloriesClient.getClientBodyTemperature());
    }

    @Test
    void theDayLengthSetsTheOverworldClockRate() {
        var clock = game.server.registryAccess().lookupOrThrow(Registries.WORLD_CLOCK).getOrThrow(WorldClocks.OVERWORLD);
        game.tick(1);
        // The default day length runs the overworld clock at one sixth of its normal rate.
        assertEquals(1f / 6, game.server.clockManager().getRate(clock), 0.0001f);
        // A multiplier of 0 switches the scaling off, and the clock advances one tick per server
        // tick again.
        CaloriesConfig.DAY_LENGTH_MULTIPLIER = 0;
        game.tick(1);
        long before = game.player.level().getOverworldClockTime();
        game.tick(10);
        assertEquals(before + 10, game.player.level().getOverworldClockTime());
        CaloriesConfig.DAY_LENGTH_MULTIPLIER = 1;
    }

    @Test
    void healthIsAHundredDamageCountsFiveTimesAndRegenerationHealsEveryTick() {
        assertEquals(100, game.player.getMaxHealth());
        game.player.setHealth(100);
        game.player.hurtServer(game.player.level(), game.player.damageSources().generic(), 2);
        // Two points of damage cost 10 health: damage counts five times against the hundred-point
        // health.
        assertEquals(90, game.player.getHealth(), 0.001f);
        game.tick(1);
        // Real damage starts the hurt flash on the client.
        assertTrue(game.client.player.hurtTime > 0);

        game.player.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 100, 0));
        game.tick(10);
        // Regeneration at level 0 over 10 ticks heals 1 point here.
        assertEquals(91, game.player.getHealth(), 0.01f);

        // Lets the earlier hurt flash run out, so hurtTime reads 0 unless the next change starts a
        // new one.
        game.tick(10);
        // Setting health directly, as applySilentDrain does, changes health without a hurt flash
        // on the client.
        game.player.setHealth(game.player.getHealth() - 0.3f);
        game.tick(1);
        assertEquals(0, game.client.player.hurtTime);
    }
}
