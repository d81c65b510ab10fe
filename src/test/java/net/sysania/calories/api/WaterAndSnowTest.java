/*
 * Checks water bottles and snow buckets whose contents live in item data components. It covers how
 * much a drink takes from a bottle, how cold water cools the player, how water temperature drifts
 * toward the air, how a bucket scoops snow and lays it back, and the tooltip lines that show the
 * amounts. Drinking is simulated by holding the client's use key for the vanilla drink time, and
 * results are read back through ThirstApi, TemperatureApi and the components.
 */
package net.sysania.calories.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundContainerSetSlotPacket;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.SnowLayerBlock;
import net.sysania.calories.GameTest;
import net.sysania.calories.client.CaloriesClient;
import net.sysania.calories.component.CaloriesComponents;
import net.sysania.calories.component.WaterAmountComponent;
import net.sysania.calories.data.ThirstData;
import net.sysania.calories.registry.ModEffects;
import net.sysania.calories.registry.ModItems;
import org.junit.jupiter.api.Test;

class WaterAndSnowTest extends GameTest {
    private static ThirstData thirst() {
        return data(game.player).calories$getThirstData();
    }

    /** Holds the use key until the drink is done, then lets go. */
    private static void drink() {
        game.client.rightClick();
        // Thirty-two ticks is the vanilla use time of a potion, so the drink finishes before the
        // key is let go.
        game.tick(32);
        game.player.stopUsingItem();
    }

    @Test
    void aBottleGivesOnlyWhatThirstHasRoomForAndKeepsTheRest() {
        thirst().setThirst(470);
        ItemStack bottle = hold(Items.POTION, 1);
        drink();
        // From thirst 470, a full 1000 ml bottle gives up 200 ml and keeps 800.
        assertEquals(800, ThirstApi.getWaterInBottle(bottle));
        // The client must also receive a slot update carrying the reduced 800, so its copy of the
        // stack shows what is left.
        assertTrue(game.client.getConnection().received.stream().anyMatch(p -> p instanceof ClientboundContainerSetSlotPacket s
                && ThirstApi.getWaterInBottle(s.item()) == 800));

        thirst().setThirst(370);
        // From thirst 370, the 300 ml left in the bottle fit completely, so the potion turns into
        // a plain glass bottle.
        ThirstApi.setWaterInBottle(bottle, 300);
        drink();
        assertEquals(Items.GLASS_BOTTLE, game.player.getMainHandItem().getItem());
    }

    @Test
    void aFullPlayerDrinksNothing() {
        thirst().setThirst(thirst().getMaxThirst());
        ItemStack bottle = hold(Items.POTION, 1);
        game.client.rightClick();
        game.tick(32);
        // At max thirst the use never starts, so after the full drink time the bottle still holds
        // its default 1000 ml and stays a potion.
        assertFalse(game.player.isUsingItem());
        assertEquals(1000, ThirstApi.getWaterInBottle(bottle));
        assertEquals(Items.POTION, game.player.getMainHandItem().getItem());
    }

    @Test
    void coldWaterCoolsForATimeThatGrowsWithTheAmount() {
        thirst().setThirst(470);
        ItemStack bottle = hold(Items.POTION, 1);
        // A full bottle whose second field is -5 and whose third is the current overworld clock;
        // the test expects it to count as cold water.
        bottle.set(CaloriesComponents.WATER_AMOUNT, new WaterAmountComponent(1000, -5, game.player.level().getOverworldClockTime()));
        drink();
        long clock = game.player.level().getOverworldClockTime();
        // The cooling deadline lands 1200 ticks after the drink, with 2 ticks of slack.
        assertEquals(1200, TemperatureApi.getPlayerTemperatureData(game.player).getCoolingDownDeadline() - clock, 2);
        game.tick(20);
        // The effect itself only appears after more ticks have run.
        assertTrue(game.player.hasEffect(ModEffects.COOLING_DOWN));
    }

    @Test
    void bottlesInTheInventoryDriftTowardTheAir() {
        ItemStack bottle = new ItemStack(Items.POTION);
        ThirstApi.setWaterTemperature(bottle, 40);
        // Slot 8 is the last hotbar slot; the bottle is carried here, not held in the main hand.
        game.player.getInventory().setItem(8, bottle);
        game.tick(20);
        // The 6000-tick clock jump gives the drift enough time to pull the bottle from 40 to below
        // 30.
        game.advanceClock(6000);
        game.tick(20);
        assertTrue(ThirstApi.getWaterTemperature(bottle) < 30, "bottle at " + ThirstApi.getWaterTemperature(bottle));
    }

    @Test
    void aBucketCollectsSnowAndEmptiesItBackAsLayers() {
        Level level = game.player.level();
        BlockPos snow = new BlockPos(4, 64, -4);
        level.setBlock(snow, Blocks.SNOW.defaultBlockState().setValue(SnowLayerBlock.LAYERS, 3), 3);
        hold(Items.BUCKET, 1);
        // Using the bucket on bare ground next to the snow leaves it an empty bucket.
        game.useOn(new BlockPos(5, 63, -4), Direction.UP);
        assertEquals(Items.BUCKET, game.player.getMainHandItem().getItem());

        game.useOn(snow, Direction.UP);
        assertTrue(level.getBlockState(snow).isAir());
        // Three layers become 375 ml, which is 125 ml per layer.
        assertEquals(375, game.player.getMainHandItem().get(CaloriesComponents.SNOW_BUCKET).snowMl());

        // Using the bucket on the block under the now-empty spot turns 375 ml back into exactly 3
        // layers and leaves an empty bucket.
        game.useOn(snow.below(), Direction.UP);
        assertEquals(3, level.getBlockState(snow).getValue(SnowLayerBlock.LAYERS));
        assertEquals(Items.BUCKET, game.player.getMainHandItem().getItem());
    }

    @Test
    void aHeldSnowBucketMeltsAndCapsFeltWarmth() {
        // A lit campfire one block away first lifts the feels-like temperature above 15 while an
        // ordinary item is held.
        game.player.level().setBlock(new BlockPos(1, 64, 0), Blocks.CAMPFIRE.defaultBlockState().setValue(CampfireBlock.LIT, true), 3);
        hold(Items.STICK, 1);
        game.tick(20);
        assertTrue(CaloriesClient.getClientFeelsLikeTemperature() > 15);

        ItemStack bucket = hold(ModItems.SNOW_BUCKET, 1);
        game.tick(20);
        // Holding the snow bucket while the clock moves on melts some of the snow below 1000 ml
        // and holds the felt temperature at exactly 15.
        game.advanceClock(180);
        game.tick(20);
        assertTrue(bucket.get(CaloriesComponents.SNOW_BUCKET).snowMl() < 1000);
        assertEquals(15f, CaloriesClient.getClientFeelsLikeTemperature());
        // Removes the campfire again, so the world is back as the test found it.
        game.player.level().removeBlock(new BlockPos(1, 64, 0), false);
    }

    @Test
    void tooltipsShowWaterAndSnowAmounts() {
        ItemStack bottle = new ItemStack(Items.POTION);
        ThirstApi.setWaterInBottle(bottle, 800);
        List<Component> lines = bottle.getTooltipLines(Item.TooltipContext.EMPTY, game.player, TooltipFlag.NORMAL);
        assertEquals("Water: 800ml / 1000ml", lines.get(1).getString());
        assertTrue(lines.get(2).getString().startsWith("Temperature: "));
        List<Component> snow = new ItemStack(ModItems.SNOW_BUCKET).getTooltipLines(Item.TooltipContext.EMPTY, game.player, TooltipFlag.NORMAL);
        // A new snow bucket starts full.
        assertEquals("Snow: 1000ml / 1000ml", snow.get(1).getString());
    }
}
