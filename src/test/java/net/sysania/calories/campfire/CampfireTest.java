/*
 * Follows the cobblestone campfire ring from placement to burnt food. Placement goes either
 * straight through CampfirePlacement or through the C key followed by a right-click. The ring's
 * block entity then takes fuel, a light and food in a spot, and cooks that food by the overworld
 * clock. The HUD text and the block-entity renderer are read back to check what the player sees at
 * each stage.
 */
package net.sysania.calories.campfire;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import static org.junit.jupiter.api.Assertions.assertFalse;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.sysania.calories.GameTest;
import net.sysania.calories.client.CampfirePlacementClient;
import net.sysania.calories.registry.ModBlocks;
import net.sysania.calories.registry.ModItems;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class CampfireTest extends GameTest {
    @Test
    void placingNeedsEightCobblestone() {
        BlockPos pos = new BlockPos(3, 64, 3);
        hold(Items.COBBLESTONE, 7);
        // Seven cobblestone is one short, so nothing is placed and none is taken.
        CampfirePlacement.place(game.player, pos);
        assertTrue(game.player.level().getBlockState(pos).is(Blocks.AIR));
        assertEquals(7, game.player.getInventory().countItem(Items.COBBLESTONE));

        hold(Items.COBBLESTONE, 8);
        CampfirePlacement.place(game.player, pos);
        assertTrue(game.player.level().getBlockState(pos).is(ModBlocks.CAMPFIRE_RING));
        // Eight cobblestone are all used up to build the ring.
        assertEquals(0, game.player.getInventory().countItem(Items.COBBLESTONE));
    }

    @Test
    void fuelLightAndCookBeefUntilBurnt() {
        BlockPos pos = new BlockPos(-3, 64, 3);
        hold(Items.COBBLESTONE, 8);
        CampfirePlacement.place(game.player, pos);
        CampfireRingBlockEntity ring = (CampfireRingBlockEntity) game.player.level().getBlockEntity(pos);

        hold(Items.OAK_LOG, 2);
        game.useOn(pos, Direction.UP);
        // Each use takes one log of the two held.
        assertEquals(1, game.player.getMainHandItem().getCount());
        hold(Items.FLINT_AND_STEEL, 1);
        game.useOn(pos, Direction.UP);
        assertTrue(ring.isLit());
        // A further use on the lit ring still consumes the action instead of passing through.
        assertTrue(game.useOn(pos, Direction.UP).consumesAction());
        hold(Items.BEEF, 1);
        // A hit a quarter block in on both axes of the top face lands in cooking spot 0.
        game.useOn(new BlockHitResult(new Vec3(pos.getX() + 0.25, pos.getY() + 1, pos.getZ() + 0.25), Direction.UP, pos, false));
        assertEquals(Items.BEEF, ring.getCooking(0).getItem());

        game.tick(1);
        // It takes 260 clock ticks to cook the beef, and 340 more (600 in all) to burn it to a
        // lump. The ticks after each clock jump let the ring read the new time.
        game.advanceClock(260);
        game.tick(2);
        assertEquals(Items.COOKED_BEEF, ring.getCooking(0).getItem());
        game.advanceClock(340);
        game.tick(2);
        assertEquals(ModItems.BURNT_LUMP, ring.getCooking(0).getItem());
    }

    @Test
    void theCampfireKeyArmsPlacementAndTheHudReadsTheRing() {
        game.tick(1);
        // Yaw 0 with pitch 45 looks down and south, onto the spot at (0, 64, 2) where the ring is
        // then built.
        game.player.setRot(0, 45);
        hold(Items.STICK, 1);
        KeyMapping.click(GLFW.GLFW_KEY_C);
        game.tick(1);
        // With only a stick in hand, the key does not arm placement and the overlay asks for 8
        // cobblestone.
        assertFalse(CampfirePlacementClient.isArmed());
        assertTrue(game.client.gui.hud.overlayMessage().getString().contains("8 cobblestone"));

        hold(Items.COBBLESTONE, 8);
        KeyMapping.click(GLFW.GLFW_KEY_C);
        game.tick(1);
        // Armed placement shows its prompt in the next frame, and the right-click then builds the
        // ring.
        assertTrue(game.client.renderFrame().texts.contains("Campfire \u2014 right-click to build"));
        game.client.rightClick();
        BlockPos pos = new BlockPos(0, 64, 2);
        assertTrue(game.player.level().getBlockState(pos).is(ModBlocks.CAMPFIRE_RING));

        CampfireRingBlockEntity ring = (CampfireRingBlockEntity) game.player.level().getBlockEntity(pos);
        ring.addFuel(1000, 10);
        ring.light();
        game.tick(1);
        // The food spot comes from where the client's crosshair hits the ring, so the HUD reads
        // the food under the cursor.
        int spot = CampfireRingBlock.regionAt(ring.getBlockState(), pos, (BlockHitResult) game.client.hitResult);
        ring.placeFood(spot, new ItemStack(Items.BEEF));
        game.tick(1);
        // The HUD text follows the stage: "Ready in" while raw, "Burns in" once cooked, and "Burnt
        // Food" after that.
        assertTrue(game.client.renderFrame().texts.stream().anyMatch(t -> t.startsWith("Ready in")));
        game.advanceClock(260);
        game.tick(1);
        assertTrue(game.client.renderFrame().texts.stream().anyMatch(t -> t.startsWith("Burns in")));
        game.advanceClock(340);
        game.tick(1);
        assertTrue(game.client.renderFrame().texts.contains("Burnt Food"));
        assertTrue(BlockEntityRenderers.renderAll(game.client.level).items.stream().anyMatch(i -> i.stack().is(ModItems.BURNT_LUMP)));
        // Puts the view back to level.
        game.player.setRot(0, 0);
    }
}
