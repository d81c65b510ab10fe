/*
 * Starts the mod under Fabric inside the test game and checks what start-up and play leave behind.
 * That covers registry entries under the calories namespace, HUD layers, key mappings and
 * renderers, and the config and stats files. It also covers the server game rule, the client's
 * synced copy of the needs, the reset command, saving across a rejoin, HUD painting and the Mod
 * Menu colour screen. Files are read from the test directory, so the checks see what was actually
 * written to disk.
 */
package net.sysania.calories.fabric;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.minecraft.client.Options;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.Hud;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntityTypes;
import net.minecraft.world.level.gamerules.GameRules;
import net.sysania.calories.GameTest;
import net.sysania.calories.api.TemperatureApi;
import net.sysania.calories.client.CaloriesClient;
import net.sysania.calories.client.CaloriesKeybinds;
import net.sysania.calories.client.screen.BarColorsScreen;
import net.sysania.calories.component.CaloriesComponents;
import net.sysania.calories.config.CaloriesConfig;
import net.sysania.calories.data.PlayerStats;
import net.sysania.calories.registry.ModBlocks;
import net.sysania.calories.registry.ModEffects;
import net.sysania.calories.registry.ModItems;
import net.sysania.calories.registry.ModSounds;
import org.junit.jupiter.api.Test;

class FabricStartTest extends GameTest {
    private static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath("calories", path);
    }

    @Test
    void registriesHoldTheModsContent() {
        // Each mod object must be the very instance registered under its id.
        assertEquals(ModItems.GRAIN, BuiltInRegistries.ITEM.getValue(id("grain")));
        assertEquals(ModItems.SNOW_BUCKET, BuiltInRegistries.ITEM.getValue(id("snow_bucket")));
        assertEquals(ModItems.BURNT_LUMP, BuiltInRegistries.ITEM.getValue(id("burnt_lump")));
        assertEquals(ModBlocks.CAMPFIRE_RING, BuiltInRegistries.BLOCK.getValue(id("campfire_ring")));
        assertEquals(ModBlocks.CAMPFIRE_RING_BE, BuiltInRegistries.BLOCK_ENTITY_TYPE.getValue(id("campfire_ring")));
        assertEquals(CaloriesComponents.WATER_AMOUNT, BuiltInRegistries.DATA_COMPONENT_TYPE.getValue(id("water_amount")));
        assertEquals(CaloriesComponents.SNOW_BUCKET, BuiltInRegistries.DATA_COMPONENT_TYPE.getValue(id("snow_bucket")));
        assertEquals(CaloriesComponents.COOK_PROGRESS, BuiltInRegistries.DATA_COMPONENT_TYPE.getValue(id("cook_progress")));
        assertEquals(ModEffects.COOLING_DOWN_EFFECT, BuiltInRegistries.MOB_EFFECT.getValue(id("cooling_down")));
        assertEquals(ModEffects.WARMING_UP_EFFECT, BuiltInRegistries.MOB_EFFECT.getValue(id("warming_up")));
        assertEquals(ModSounds.SIZZLE, BuiltInRegistries.SOUND_EVENT.getValue(ModSounds.SIZZLE_ID));
        assertEquals(ModSounds.SEAR, BuiltInRegistries.SOUND_EVENT.getValue(ModSounds.SEAR_ID));
    }

    @Test
    void clientStartReplacesTheVanillaBarsAndRegistersRenderersAndKeys() {
        // The layer map holds exactly these three ids in this order, so no vanilla status bar
        // layer is left.
        assertEquals(List.of(id("status_bars"), id("clock"), id("campfire")), List.copyOf(Hud.LAYERS.keySet()));
        // Only the two mod keys are in the key list.
        assertEquals(List.of(CaloriesKeybinds.WAIT, CaloriesKeybinds.CAMPFIRE), Options.keyMappings);
        // The vanilla furnace, smoker and blast furnace get renderers as well as the ring.
        for (Object type : List.of(ModBlocks.CAMPFIRE_RING_BE, BlockEntityTypes.FURNACE, BlockEntityTypes.SMOKER, BlockEntityTypes.BLAST_FURNACE)) {
            assertTrue(BlockEntityRenderers.PROVIDERS.containsKey(type), String.valueOf(type));
        }
    }

    @Test
    void serverStartWritesTheConfigOpensTheStatsAndStopsRegeneration() throws Exception {
        Path config = dir.resolve("config/calories.json");
        assertTrue(Files.readString(config).contains("\"hudXOffset\": 0"));
        assertTrue(Files.isDirectory(dir.resolve("saves/world/calories-stats")));
        // Natural health regeneration is off once the server has started.
        assertFalse(game.server.overworld().getGameRules().get(GameRules.NATURAL_HEALTH_REGENERATION));

        // Editing the file and firing the start event again shows the config is read back from
        // disk: the 5 reaches the static field and survives the rewrite.
        Files.writeString(config, Files.readString(config).replace("\"hudXOffset\": 0", "\"hudXOffset\": 5"));
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(game.server);
        assertEquals(5, CaloriesConfig.HUD_X_OFFSET);
        assertTrue(Files.readString(config).contains("\"hudXOffset\": 5"));
    }

    @Test
    void theClientHoldsTheServersNeeds() {
        data(game.player).calories$getThirstData().setThirst(400);
        // After 20 ticks the server has sent its values, and each client copy must equal the
        // server one.
        game.tick(20);
        assertEquals(data(game.player).calories$getCaloriesData().getCalories(), CaloriesClient.getClientCaloriesData().getCalories());
        assertEquals(data(game.player).calories$getThirstData().getThirst(), CaloriesClient.getClientThirstData().getThirst());
        assertEquals(data(game.player).calories$getSleepData().getSleep(), CaloriesClient.getClientSleepData().getSleep());
        assertEquals(TemperatureApi.getPlayerTemperatureData(game.player).getBodyTemperature(), CaloriesClient.getClientBodyTemperature());
        PlayerStats stats = PlayerStats.get(game.player);
        // Survived hours on the client are play hours plus sleep hours, within 0.001.
        assertEquals(stats.totalPlayTimeGameHours + stats.totalSleepTimeGameHours, CaloriesClient.getClientTimeSurvivedHours(), 0.001f);
    }

    @Test
    void resetCommandRefillsPlayersForOperatorsOnly() {
        ServerPlayer guest = game.join("Guest", UUID.randomUUID(), 0);
        data(game.player).calories$getCaloriesData().setCalories(100);
        game.player.setHealth(40);

        // For the guest the command reads as unknown and leaves the calories at 100.
        assertTrue(game.command(guest, "calories reset").contains("Unknown"));
        assertEquals(100, data(game.player).calories$getCaloriesData().getCalories());

        // The main player's run resets both online players, setting calories to 2500 and health to
        // max.
        String told = game.command(game.player, "/calories reset");
        assertTrue(told.contains("Reset all needs for 2 player(s) and deleted"), told);
        assertEquals(2500, data(game.player).calories$getCaloriesData().getCalories());
        assertEquals(game.player.getMaxHealth(), game.player.getHealth());
        game.server.getPlayerList().remove(guest);
    }

    @Test
    void needsAndStatsSurviveRejoiningAndLeavingWritesTheLeaderboard() throws Exception {
        game.tick(80);
        data(game.player).calories$getThirstData().setThirst(321);
        float played = PlayerStats.get(game.player).totalPlayTimeGameHours;

        // Rejoining returns a new player object. Thirst 321 and the play time must carry over, and
        // leaving must have written a leaderboard line with the name.
        ServerPlayer back = game.rejoin();

        assertEquals(321, data(back).calories$getThirstData().getThirst());
        assertEquals(played, PlayerStats.get(back).totalPlayTimeGameHours, 0.0001f);
        assertTrue(Files.readString(dir.resolve("saves/world/calories-stats/survival-times.txt")).contains("Player"));
    }

    @Test
    void hudPaintsRingsAndClockUnlessHidden() {
        game.tick(20);
        GuiGraphicsExtractor frame = game.client.renderFrame();
        assertTrue(frame.texts.stream().anyMatch(t -> t.startsWith("Time Survived")), frame.texts.toString());
        assertTrue(painted(frame.image()));
        // Saves the frame as hud.png in the test directory.
        game.screenshot(dir.resolve("hud.png"));

        // A hidden HUD paints no pixel at all.
        game.client.gui.hud.setHidden(true);
        assertFalse(painted(game.client.renderFrame().image()));
        game.client.gui.hud.setHidden(false);
    }

    /**
     * Returns true at the first pixel with a non-zero alpha, the top 8 bits of the ARGB value; a
     * fully transparent image returns false.
     */
    private static boolean painted(BufferedImage image) {
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                if ((image.getRGB(x, y) >>> 24) != 0) return true;
            }
        }
        return false;
    }

    @Test
    void modMenuOpensBarColoursWhoseButtonCyclesAColourIntoTheConfig() throws Exception {
        // Mod Menu's factory is called with no parent screen.
        Screen screen = game.modMenuFactory.create(null);
        assertInstanceOf(BarColorsScreen.class, screen);
        game.client.setScreen(screen);
        int before = CaloriesConfig.BAR_COLOR_CALORIES;

        // A click at the horizontal centre, 45 pixels down, hits the calories colour button, and
        // closing the screen saves the new colour to calories.json.
        screen.mouseClicked(screen.width / 2.0, 45);
        screen.onClose();

        assertNotEquals(before, CaloriesConfig.BAR_COLOR_CALORIES);
        assertTrue(Files.readString(dir.resolve("config/calories.json"))
                .contains("\"barColorCalories\": " + CaloriesConfig.BAR_COLOR_CALORIES));
    }
}
