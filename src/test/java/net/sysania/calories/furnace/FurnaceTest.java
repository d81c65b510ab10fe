/*
 * Checks the changes made to vanilla furnaces. The front face is worked by hand to add fuel, light
 * the fire, load food and take results without opening a menu. Fuel and lit state live on the
 * block entity behind the CaloriesFurnace interface and survive saving. A lit furnace makes no
 * particles but gives off heat that the HUD reports. Cooking follows the overworld clock, so the
 * tests jump the clock and then tick.
 */
package net.sysania.calories.furnace;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.AbstractFurnaceBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import net.minecraft.world.level.block.entity.FurnaceBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.sysania.calories.GameTest;
import net.sysania.calories.api.TemperatureApi;
import org.junit.jupiter.api.Test;

class FurnaceTest extends GameTest {
    private static final BlockPos POS = new BlockPos(0, 64, 2);

    /** A click on the furnace's north front: x across it, y up it. */
    private static void click(double x, double y) {
        // The z of the hit is the block's minimum z, which is the plane of its north face.
        game.useOn(new BlockHitResult(new Vec3(POS.getX() + x, POS.getY() + y, POS.getZ()), Direction.NORTH, POS, false));
    }

    @Test
    void theFrontFaceFuelsLightsCooksAndGivesBackWithoutAScreen() {
        Level level = game.player.level();
        // FurnaceBed.PROPERTY must be part of the vanilla furnace's block state.
        assertTrue(Blocks.FURNACE.defaultBlockState().hasProperty(FurnaceBed.PROPERTY));
        level.setBlock(POS, Blocks.FURNACE.defaultBlockState().setValue(AbstractFurnaceBlock.FACING, Direction.NORTH), 3);
        AbstractFurnaceBlockEntity furnace = (AbstractFurnaceBlockEntity) level.getBlockEntity(POS);
        CaloriesFurnace fire = (CaloriesFurnace) furnace;

        hold(Items.FLINT_AND_STEEL, 1);
        // The lower middle of the front is the fuel spot; flint and steel there with no fuel
        // leaves the furnace unlit and shows a message.
        click(0.5, 0.25);
        assertFalse(fire.calories$lit());
        assertEquals("There is nothing to burn.", game.client.gui.hud.overlayMessage().getString());

        hold(Items.COAL, 2);
        click(0.5, 0.25);
        // Each click takes one coal of the two held.
        assertEquals(1, game.player.getMainHandItem().getCount());
        assertEquals(FurnaceBed.STOCKED, fuelAndTick(level));
        hold(Items.FLINT_AND_STEEL, 1);
        click(0.5, 0.25);
        assertTrue(fire.calories$lit());

        hold(Items.BEEF, 1);
        // The upper spot at x 0.75 loads the input slot.
        click(0.75, 0.75);
        assertEquals(Items.BEEF, furnace.getItem(FurnaceSlots.SLOT_INPUT).getItem());
        // A 300-tick clock jump and one tick cook the beef; the furnace stays lit and its renderer
        // shows the cooked beef.
        game.advanceClock(300);
        game.tick(1);
        assertEquals(Items.COOKED_BEEF, furnace.getItem(FurnaceSlots.SLOT_RESULT).getItem());
        assertTrue(level.getBlockState(POS).getValue(AbstractFurnaceBlock.LIT));
        assertTrue(BlockEntityRenderers.renderAll(game.client.level).items.stream().anyMatch(i -> i.stack().is(Items.COOKED_BEEF)));

        hold(Items.AIR, 0);
        // An empty hand at the upper x 0.25 spot takes the result into slot 0. An empty hand at
        // the input spot opens no menu, so the player's open menu is still the inventory menu.
        click(0.25, 0.75);
        assertEquals(Items.COOKED_BEEF, game.player.getInventory().getItem(0).getItem());
        click(0.75, 0.75);
        assertSame(game.player.inventoryMenu, game.player.containerMenu);
    }

    /** The furnace's own tick acts once the overworld clock has moved a whole tick on. */
    private static FurnaceBed fuelAndTick(Level level) {
        game.tick(7);
        // The value is read from the block state, not the block entity, so the state the world
        // shows is what gets checked.
        return level.getBlockState(POS).getValue(FurnaceBed.PROPERTY);
    }

    @Test
    void hoppersOnlyFeedFuelThatFitsAndTheStateSurvivesSaving() {
        BlockState state = Blocks.SMOKER.defaultBlockState();
        // This block entity is built off-world with a smoker state. Fuel slot 1 accepts coal
        // through the top face and refuses beef.
        FurnaceBlockEntity furnace = new FurnaceBlockEntity(new BlockPos(9, 64, 9), state);
        assertTrue(furnace.canPlaceItemThroughFace(1, new ItemStack(Items.COAL), Direction.UP));
        assertFalse(furnace.canPlaceItemThroughFace(1, new ItemStack(Items.BEEF), Direction.UP));
        ((CaloriesFurnace) furnace).calories$addFuel(500, 12);
        ((CaloriesFurnace) furnace).calories$light();

        FurnaceBlockEntity loaded = new FurnaceBlockEntity(new BlockPos(9, 64, 9), state);
        // Saving and loading the custom data carries 500 fuel ticks and the lit state into a new
        // entity.
        loaded.loadCustomOnly(furnace.saveCustomOnly(null));
        assertEquals(500, ((CaloriesFurnace) loaded).calories$fuelTicks());
        assertTrue(((CaloriesFurnace) loaded).calories$lit());
    }

    @Test
    void furnacesMakeNoParticlesAndTheHudReadsTheFuel() {
        Level level = game.player.level();
        level.setBlock(POS, Blocks.FURNACE.defaultBlockState().setValue(AbstractFurnaceBlock.FACING, Direction.NORTH)
                .setValue(AbstractFurnaceBlock.LIT, true), 3);
        // The level's particle counter must be unchanged after a display tick of the lit furnace.
        int particles = level.particles;
        Blocks.FURNACE.animateTick(level.getBlockState(POS), level, POS, RandomSource.create(1));
        assertEquals(particles, level.particles);

        ((CaloriesFurnace) level.getBlockEntity(POS)).calories$addFuel(2000, 40);
        ((CaloriesFurnace) level.getBlockEntity(POS)).calories$light();
        // With 2000 fuel lit near the player, the feels-like offset is 10.
        assertEquals(10f, TemperatureApi.calculateFeelsLikeOffset(game.player), 0.01f);
        // Pitch 42 aims at the furnace, so the HUD shows a Heat line.
        game.player.setRot(0, 42);
        game.tick(1);
        assertTrue(game.client.renderFrame().texts.stream().anyMatch(t -> t.startsWith("Heat: ")));
        game.player.setRot(0, 0);
    }
}
