/*
 * Tests food spoilage through FoodFreshnessHelper in the running game. It covers freshness stamps
 * and decay, poisoning from rotten raw meat, stack comparison that ignores freshness, food
 * stacking to one, the tooltip, and a sealed dark cellar. In that cellar a chest's food gets a
 * decay multiplier of 20 instead of 1. Every timestamp is taken from now(), so stamps and the
 * level's clock agree.
 */
package net.sysania.calories.spoilage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.sysania.calories.GameTest;
import net.sysania.calories.registry.FoodCaloriesRegistry;
import org.junit.jupiter.api.Test;

class FoodTest extends GameTest {
    private static long now() {
        // Game time is counted in ticks; the helper's freshness calls use it as the reference
        // moment.
        return game.player.level().getGameTime();
    }

    @Test
    void rottenRawMeatPoisonsWithAMessage() {
        ItemStack beef = hold(Items.BEEF, 1);
        // Freshness 5 out of 100 makes the beef almost spoiled; the right click starts eating and
        // the 32 ticks below cover vanilla's eating time.
        FoodFreshnessHelper.setFreshness(beef, 5, now());
        game.client.rightClick();
        game.tick(32);
        assertTrue(game.player.hasEffect(MobEffects.POISON));
        // The warning goes to the HUD overlay (action bar) message, not to chat.
        assertEquals("That was rotten! You feel very sick...", game.client.gui.hud.overlayMessage().getString());
    }

    @Test
    void foodIsStampedDecaysAndLeavesTheInventoryAtZero() {
        ItemStack bread = new ItemStack(Items.BREAD);
        game.player.getInventory().setItem(5, bread);
        // Putting the bread in slot 5 and ticking lets the mod stamp a created time on it during
        // the ticks.
        game.tick(100);
        assertTrue(FoodFreshnessHelper.hasCreatedTime(bread));
        // One Minecraft day (24000 ticks) ahead, freshness must already be below 100.
        assertTrue(FoodFreshnessHelper.getFreshness(bread, now() + 24000) < 100);

        // Backdating the stamp by ten million ticks drives freshness to zero, so the next ticks
        // must clear slot 5.
        FoodFreshnessHelper.setCreatedTime(bread, now() - 10_000_000L);
        game.tick(100);
        assertTrue(game.player.getInventory().getItem(5).isEmpty());
    }

    @Test
    void freshnessDoesNotMakeStacksDifferAndFoodStacksToOne() {
        ItemStack fresh = new ItemStack(Items.BREAD);
        ItemStack old = new ItemStack(Items.BREAD);
        FoodFreshnessHelper.setFreshness(fresh, 90, now());
        FoodFreshnessHelper.setFreshness(old, 30, now());
        // Freshness 90 and 30 alone must not make the two stacks compare as different.
        assertTrue(ItemStack.isSameItemSameComponents(fresh, old));

        // copyTag gives a separate tag, so the extra key only takes effect once written back
        // through set.
        CompoundTag marked = old.get(DataComponents.CUSTOM_DATA).copyTag();
        marked.putInt("mark", 1);
        old.set(DataComponents.CUSTOM_DATA, CustomData.of(marked));
        // Other custom data still makes the stacks differ, unlike freshness.
        assertFalse(ItemStack.isSameItemSameComponents(fresh, old));

        // Food stacks to one, while a non-food stick keeps the usual 64.
        assertEquals(1, fresh.getMaxStackSize());
        assertEquals(64, new ItemStack(Items.STICK).getMaxStackSize());
    }

    /** A dark stone room under the floor with a chest of bread in it; returns the chest. */
    private static ChestBlockEntity cellarWithBread(int x0, BlockState doorway) {
        // Fills a 5 by 4 by 5 box from x0 to x0+4, y 55 to 58 and z 9 to 13; every cell on a face
        // is stone, leaving a 3 by 2 by 3 air room inside.
        for (int x = x0; x <= x0 + 4; x++) for (int y = 55; y <= 58; y++) for (int z = 9; z <= 13; z++) {
            boolean shell = x == x0 || x == x0 + 4 || y == 55 || y == 58 || z == 9 || z == 13;
            game.player.level().setBlock(new BlockPos(x, y, z), (shell ? Blocks.STONE : Blocks.AIR).defaultBlockState(), 3);
        }
        // The doorway replaces the east wall cell at x0+4, y 56, z 11, so stone keeps the room
        // sealed while an open door leaves a gap.
        game.player.level().setBlock(new BlockPos(x0 + 4, 56, 11), doorway, 3);
        // x0+2 is the middle column of the room, one block above its floor at y 55.
        BlockPos chestPos = new BlockPos(x0 + 2, 56, 11);
        game.player.level().setBlock(chestPos, Blocks.CHEST.defaultBlockState(), 3);
        ChestBlockEntity chest = (ChestBlockEntity) game.player.level().getBlockEntity(chestPos);
        ItemStack bread = new ItemStack(Items.BREAD);
        // Freshness 80 keeps the bread away from both full condition and spoiling.
        FoodFreshnessHelper.setFreshness(bread, 80, now());
        chest.setItem(0, bread);
        return chest;
    }

    @Test
    void aDarkEnclosedCellarSlowsDecayUntilTheFoodIsTakenOut() {
        // With x0 = 9 the room spans x 9 to 13 and is sealed by a stone doorway.
        ChestBlockEntity chest = cellarWithBread(9, Blocks.STONE.defaultBlockState());
        ItemStack bread = chest.getItem(0);

        hold(Items.AIR, 0);
        game.useOn(chest.getBlockPos(), Direction.UP);
        game.player.containerMenu.clicked(40, 0, ContainerInput.PICKUP, game.player);
        // After the chest is opened and its menu clicked, the bread still inside reads a
        // multiplier of 20.
        assertEquals(20f, FoodFreshnessHelper.getDecayMultiplier(bread), 0.01f);

        // Slot 0 is the chest's first slot; picking the bread up puts it on the cursor, where the
        // multiplier drops back to 1.
        game.player.containerMenu.clicked(0, 0, ContainerInput.PICKUP, game.player);
        assertEquals(1f, FoodFreshnessHelper.getDecayMultiplier(game.player.containerMenu.getCarried()), 0.01f);
    }

    @Test
    void aChestFollowsItsCellarDoorAndRotsWithoutBeingOpened() {
        // With x0 = -13 the door sits at x -9, the position used below, and starts open.
        ChestBlockEntity chest = cellarWithBread(-13, Blocks.OAK_DOOR.defaultBlockState().setValue(BlockStateProperties.OPEN, true));
        BlockPos door = new BlockPos(-9, 56, 11);
        game.tick(1);
        // While the door is open the cellar is not sealed, so the multiplier stays 1.
        assertEquals(1f, FoodFreshnessHelper.getDecayMultiplier(chest.getItem(0)), 0.01f);

        hold(Items.AIR, 0);
        // Using the door closes it; one tick later the chest's food reads 20 although the chest
        // was never opened.
        game.useOn(door, Direction.EAST);
        game.tick(1);
        assertEquals(20f, FoodFreshnessHelper.getDecayMultiplier(chest.getItem(0)), 0.01f);

        // Opening the door again returns the multiplier to 1.
        game.useOn(door, Direction.EAST);
        game.tick(1);
        assertEquals(1f, FoodFreshnessHelper.getDecayMultiplier(chest.getItem(0)), 0.01f);

        FoodFreshnessHelper.setCreatedTime(chest.getItem(0), now() - 10_000_000L);
        game.useOn(door, Direction.EAST);
        game.tick(1);
        // The bread is backdated and the door closed again; one tick later the bread has turned
        // into rotten flesh inside the chest.
        assertTrue(chest.getItem(0).is(Items.ROTTEN_FLESH));
    }

    @Test
    void foodTooltipShowsConditionAndCalories() {
        List<Component> lines = new ItemStack(Items.BREAD).getTooltipLines(Item.TooltipContext.EMPTY, game.player, TooltipFlag.NORMAL);
        assertEquals("Condition: 100.00%", lines.get(1).getString());
        // The calories line uses no decimals, so for example 200.4 becomes "200 kcal".
        assertEquals(String.format("%.0f kcal", FoodCaloriesRegistry.getCalories(Items.BREAD)), lines.get(2).getString());
    }
}
