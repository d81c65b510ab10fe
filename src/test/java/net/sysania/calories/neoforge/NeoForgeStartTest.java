/*
 * Checks through the game object inherited from GameTest that the mod's registrations and hooks
 * work on the NeoForge side. It covers registry entries, synced client needs, the reset command,
 * furnace fuel clicks, the sleep-selection round trip, HUD layers, key mappings, block entity
 * renderers and the food tooltip. Each test drives the shared game and player first and then
 * asserts on the state left behind.
 */
package net.sysania.calories.neoforge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.client.Options;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.Hud;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.AbstractFurnaceBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntityTypes;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.sysania.calories.GameTest;
import net.sysania.calories.client.CaloriesClient;
import net.sysania.calories.client.CaloriesKeybinds;
import net.sysania.calories.client.screen.SleepSelectionScreen;
import net.sysania.calories.component.CaloriesComponents;
import net.sysania.calories.furnace.CaloriesFurnace;
import net.sysania.calories.registry.ModBlocks;
import net.sysania.calories.registry.ModEffects;
import net.sysania.calories.registry.ModItems;
import org.junit.jupiter.api.Test;

class NeoForgeStartTest extends GameTest {
    @Test
    void theDeferredRegistersFillTheRegistries() {
        // The first log entry must name the mixin config, so the mixin config is reported before
        // anything else is logged.
        assertTrue(game.log.get(0).endsWith("[calories.mixins.json]"));
        // Each lookup by id must return the same instance the mod keeps in its static field, which
        // shows the deferred registers were filled under the "calories" namespace.
        assertEquals(ModItems.GRAIN, BuiltInRegistries.ITEM.getValue(Identifier.fromNamespaceAndPath("calories", "grain")));
        assertEquals(ModBlocks.CAMPFIRE_RING, BuiltInRegistries.BLOCK.getValue(Identifier.fromNamespaceAndPath("calories", "campfire_ring")));
        assertEquals(CaloriesComponents.COOK_PROGRESS,
                BuiltInRegistries.DATA_COMPONENT_TYPE.getValue(Identifier.fromNamespaceAndPath("calories", "cook_progress")));
        // The registered holder must resolve to the very effect object the mod keeps.
        assertEquals(ModEffects.COOLING_DOWN_EFFECT, ModEffects.COOLING_DOWN.value());
    }

    @Test
    void theClientHoldsTheSyncedNeedsAndResetRunsThroughTheCommandEvent() {
        data(game.player).calories$getCaloriesData().setCalories(700);
        // Twenty ticks give the server-side value of 700 time to reach the client copy, which is
        // then compared with the server value.
        game.tick(20);
        assertEquals(data(game.player).calories$getCaloriesData().getCalories(), CaloriesClient.getClientCaloriesData().getCalories());
        // The reply is matched by prefix only; "§a" is Minecraft's formatting code for green text.
        assertTrue(game.command(game.player, "calories reset").startsWith("§aReset all needs for 1 player(s)"));
        // Reset must override the 700 set above and bring calories back to 2500.
        assertEquals(2500, data(game.player).calories$getCaloriesData().getCalories());
    }

    @Test
    void aRightClickOnTheFurnaceFuelIsHandledAndCancelled() {
        BlockPos pos = new BlockPos(0, 64, 2);
        // Flag 3 both notifies neighbours and sends the change to clients; the furnace faces north
        // so the hit below lands on its front.
        game.player.level().setBlock(pos, Blocks.FURNACE.defaultBlockState().setValue(AbstractFurnaceBlock.FACING, Direction.NORTH), 3);
        hold(Items.COAL, 1);
        // The hit point lies on the north face in its lower quarter, at y 64.25 of a block
        // spanning 64 to 65.
        InteractionResult result = game.useOn(new BlockHitResult(new Vec3(0.5, 64.25, 2), Direction.NORTH, pos, false));
        // SUCCESS_SERVER together with positive fuel ticks shows the mod's handler took the coal
        // as fuel and consumed the click.
        assertEquals(InteractionResult.SUCCESS_SERVER, result);
        assertTrue(((CaloriesFurnace) game.player.level().getBlockEntity(pos)).calories$fuelTicks() > 0);
    }

    @Test
    void aSleepRequestMakesTheRoundTripThroughThePayloadRegistrar() {
        data(game.player).calories$getSleepData().setSleep(50);
        BlockPos bed = new BlockPos(3, 64, 3);
        game.player.level().setBlock(bed, Blocks.RED_BED.defaultBlockState().setValue(BlockStateProperties.BED_PART, BedPart.HEAD), 3);
        // An empty hand makes the use reach the bed instead of an item.
        hold(Items.AIR, 0);
        game.useOn(bed, Direction.UP);
        // The use must have opened the sleep-selection screen; its second button (index 1) is
        // pressed, which has to put the player to sleep.
        assertInstanceOf(SleepSelectionScreen.class, game.client.gui.screen()).buttons().get(1).onPress();
        assertTrue(game.player.isSleeping());
        game.tick(61);
        // Over 61 ticks sleep rises from 50 to about 66.66, a gain of 16.66, checked to within
        // 0.01.
        assertEquals(66.66f, data(game.player).calories$getSleepData().getSleep(), 0.01f);
    }

    @Test
    void theGuiLayersKeysRenderersAndTooltipAreRegistered() {
        Identifier health = Identifier.withDefaultNamespace("health_bar");
        // The vanilla health bar layer must still be registered alongside the mod's layers.
        assertTrue(Hud.LAYERS.containsKey(health));
        game.tick(20);
        GuiGraphicsExtractor frame = game.client.renderFrame();
        // The unsigned shift by 24 keeps only the alpha byte of the ARGB pixel, so 0 means that
        // pixel of the frame is fully transparent.
        assertEquals(0, frame.image().getRGB(5, 201) >>> 24);
        assertTrue(frame.texts.stream().anyMatch(t -> t.startsWith("Time Survived")));
        assertTrue(Hud.LAYERS.keySet().containsAll(List.of(Identifier.fromNamespaceAndPath("calories", "status_bars"),
                Identifier.fromNamespaceAndPath("calories", "clock"), Identifier.fromNamespaceAndPath("calories", "campfire"))));

        // The list must hold exactly the two mod keys in this order, so no other mapping was
        // registered.
        assertEquals(List.of(CaloriesKeybinds.WAIT, CaloriesKeybinds.CAMPFIRE), Options.keyMappings);
        // Renderers must exist for the mod's campfire ring and for all three vanilla furnace-like
        // block entities.
        for (Object type : List.of(ModBlocks.CAMPFIRE_RING_BE, BlockEntityTypes.FURNACE, BlockEntityTypes.SMOKER, BlockEntityTypes.BLAST_FURNACE)) {
            assertTrue(BlockEntityRenderers.PROVIDERS.containsKey(type));
        }
        List<?> lines = new ItemStack(Items.BREAD).getTooltipLines(Item.TooltipContext.EMPTY, game.player, TooltipFlag.NORMAL);
        assertEquals("Condition: 100.00%", lines.get(1).toString());
    }
}
