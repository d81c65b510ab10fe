/*
 * Drives the sleep need through a bed, the wait key and the hour-wait screen in a running game,
 * and checks what each path does to the clock, the sleep value and the other needs. The helpers
 * build the foot of a red bed at a fixed spot and right-click its top with an empty hand. They
 * return whatever screen opened, and tests then press that screen's buttons by index. A test that
 * adds a second player removes it at the end, because a second online player changes how sleeping
 * and waiting behave.
 */
package net.sysania.calories.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.sysania.calories.GameTest;
import net.sysania.calories.client.screen.PassTimeScreen;
import net.sysania.calories.client.screen.SleepSelectionScreen;
import net.sysania.calories.data.SleepData;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class SleepTest extends GameTest {
    /**
     * Id of the modifier that exhaustion puts on movement speed; the tests check it is there
     * before sleeping and gone after.
     */
    private static final Identifier SLOWNESS = Identifier.fromNamespaceAndPath("calories", "exhaustion_slowness");
    private static final BlockPos BED = new BlockPos(0, 64, 3);

    private static SleepData sleep() {
        return data(game.player).calories$getSleepData();
    }

    private static long clock() {
        return game.player.level().getOverworldClockTime();
    }

    /**
     * Block flag 3 notifies neighbours and also sends the change to clients. The foot faces north,
     * so the head half sits at BED.relative(NORTH), which is where the respawn point lands.
     * Returns null when the click opened no screen.
     */
    private static Screen clickBed() {
        game.player.level().setBlock(BED, Blocks.RED_BED.defaultBlockState()
                .setValue(BlockStateProperties.BED_PART, BedPart.FOOT).setValue(BlockStateProperties.HORIZONTAL_FACING, Direction.NORTH), 3);
        hold(Items.AIR, 0);
        game.useOn(BED, Direction.UP);
        return game.client.gui.screen();
    }

    @Test
    void aRestedPlayerIsNotTiredEnough() {
        sleep().setSleep(100);
        // With sleep at 100 no screen opens, and the refusal shows only as an overlay message.
        assertNull(clickBed());
        assertTrue(game.client.gui.hud.overlayMessage().getString().contains("not tired enough"));
    }

    @Test
    void sleepingInABedPassesTheNightAndWakesTheExhaustedPlayerRested() {
        sleep().setSleep(0);
        // One tick lets the exhaustion slowness be applied before it is asserted.
        game.tick(1);
        assertNotNull(game.player.getAttribute(Attributes.MOVEMENT_SPEED).getModifier(SLOWNESS));
        float calories = data(game.player).calories$getCaloriesData().getCalories();
        float thirst = data(game.player).calories$getThirstData().getThirst();
        game.player.setHealth(50);

        Screen screen = clickBed();
        assertInstanceOf(SleepSelectionScreen.class, screen);
        long before = clock();
        // Button index 1 on the selection screen starts real sleep in the bed.
        screen.buttons().get(1).onPress();
        assertTrue(game.player.isSleeping());
        assertEquals(BED.relative(Direction.NORTH), game.player.getRespawnConfig().respawnData().pos());
        game.tick(61);

        assertFalse(game.player.isSleeping());
        // The clock must have moved at least 2000 ticks, which is two game hours at 1000 ticks per
        // hour.
        assertTrue(clock() >= before + 2000, "clock " + clock());
        // Going from 0 to about 16.66 is the same gain that the instant rest below gives when it
        // moves sleep from 50 to 66.66.
        assertEquals(16.66f, sleep().getSleep(), 0.01f);
        assertTrue(data(game.player).calories$getCaloriesData().getCalories() < calories);
        assertTrue(data(game.player).calories$getThirstData().getThirst() < thirst);
        assertTrue(game.player.getHealth() > 50);
        assertNull(game.player.getAttribute(Attributes.MOVEMENT_SPEED).getModifier(SLOWNESS));
        assertTrue(game.client.gui.hud.overlayMessage().getString().contains("Time Survived"));
    }

    @Test
    void withOthersOnlineSleepIsAnInstantRest() {
        ServerPlayer other = game.join("Other", UUID.randomUUID(), 0);
        sleep().setSleep(50);
        long before = clock();
        // With another player online, the same button does not put the player to sleep, the clock
        // stays within 100 ticks, and sleep still rises by about 16.66.
        clickBed().buttons().get(1).onPress();
        assertFalse(game.player.isSleeping());
        assertTrue(clock() < before + 100);
        assertEquals(66.66f, sleep().getSleep(), 0.01f);
        game.server.getPlayerList().remove(other);
    }

    @Test
    void fatigueDrainsWhileAwake() {
        sleep().setSleep(80);
        // Forty ticks awake are enough for the value to drop below its start of 80.
        game.tick(40);
        assertTrue(sleep().getSleep() < 80);
    }

    @Test
    void theWaitKeyPassesTimeFastUntilTheScreenCloses() {
        // G is the wait key, and the press is only read on the next tick. While the pass-time
        // screen is open the server runs at 1000 ticks per second, and closing the screen puts it
        // back to the standard 20.
        KeyMapping.click(GLFW.GLFW_KEY_G);
        game.tick(1);
        Screen screen = game.client.gui.screen();
        assertInstanceOf(PassTimeScreen.class, screen);
        assertEquals(1000f, game.server.tickRateManager().tickrate());
        screen.onClose();
        assertEquals(20f, game.server.tickRateManager().tickrate());

        // Once a second player is online, the same key opens nothing and shows a refusal instead.
        ServerPlayer other = game.join("Other", UUID.randomUUID(), 0);
        KeyMapping.click(GLFW.GLFW_KEY_G);
        game.tick(1);
        assertNull(game.client.gui.screen());
        assertTrue(game.client.gui.hud.overlayMessage().getString().contains("other players are online"));
        game.server.getPlayerList().remove(other);
    }

    @Test
    void waitingHoursMovesTheClockAndDrainsNeeds() {
        float thirst = data(game.player).calories$getThirstData().getThirst();
        long before = clock();
        // Opens the selection screen directly instead of through a bed. Button index 2 waits three
        // hours, which is exactly 3000 clock ticks, and thirst drains over that time.
        game.client.setScreen(new SleepSelectionScreen(50, 100, true));
        game.client.gui.screen().buttons().get(2).onPress();
        assertEquals(before + 3000, clock());
        assertTrue(data(game.player).calories$getThirstData().getThirst() < thirst);
        assertEquals("You waited 3 hours.", game.client.gui.hud.overlayMessage().getString());
    }
}
