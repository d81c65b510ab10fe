/*
 * Wires the client side of the mod into NeoForge. init loads config and the food calorie table,
 * then adds three handlers to the mod event bus for one-time registration and two lambdas to the
 * game event bus for per-tick and per-tooltip work. The registration handlers install block entity
 * renderers for the campfire ring and the three furnace kinds, and bind two key mappings. They
 * also swap the vanilla health, food, armor and air HUD layers for empty ones and add three custom
 * layers on top. init must run before the mod bus posts its registration events, or those
 * listeners never fire.
 */
package net.sysania.calories.neoforge;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.entity.BlockEntityTypes;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;
import net.sysania.calories.CaloriesMod;
import net.sysania.calories.client.CaloriesKeybinds;
import net.sysania.calories.client.hud.CampfireHudRenderer;
import net.sysania.calories.client.hud.ClockHudRenderer;
import net.sysania.calories.client.hud.StatusBarsRenderer;
import net.sysania.calories.client.render.CampfireRingRenderer;
import net.sysania.calories.client.render.FurnaceSlotRenderer;
import net.sysania.calories.client.tooltip.CalorieTooltipHandler;
import net.sysania.calories.config.CaloriesConfig;
import net.sysania.calories.registry.FoodCaloriesRegistry;
import net.sysania.calories.registry.ModBlocks;

public class CaloriesNeoForgeClient {

    public static void init(IEventBus modEventBus) {
        // Config and food data load here, before any listener is added, so they are in place
        // before the first tooltip or tick handler can run.
        CaloriesConfig.load();
        FoodCaloriesRegistry.init();
        modEventBus.addListener(CaloriesNeoForgeClient::onRegisterGuiLayers);
        modEventBus.addListener(CaloriesNeoForgeClient::onRegisterKeyMappings);
        modEventBus.addListener(CaloriesNeoForgeClient::onRegisterRenderers);
        // The tick event object is ignored; after every client tick the keybind check receives the
        // client instance instead.
        NeoForge.EVENT_BUS.addListener(ClientTickEvent.Post.class, event ->
                CaloriesKeybinds.onClientTick(Minecraft.getInstance()));
        // The event's tooltip list is passed straight through, so the handler can add lines to it.
        NeoForge.EVENT_BUS.addListener(ItemTooltipEvent.class, event -> CalorieTooltipHandler.getTooltip(
                event.getItemStack(), event.getContext(), event.getFlags(), event.getToolTip()));
        CaloriesMod.LOGGER.info("Calories NeoForge client initialized");
    }

    private static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // Render the campfire ring block entity
        event.registerBlockEntityRenderer(
                ModBlocks.CAMPFIRE_RING_BE,
                CampfireRingRenderer::new);
        // Render slot contents on furnaces, smokers and blast furnaces
        event.registerBlockEntityRenderer(
                BlockEntityTypes.FURNACE,
                FurnaceSlotRenderer::new);
        // Smokers and blast furnaces use the same constructor as furnaces, so one renderer class
        // draws slot contents for all three.
        event.registerBlockEntityRenderer(
                BlockEntityTypes.SMOKER,
                FurnaceSlotRenderer::new);
        event.registerBlockEntityRenderer(
                BlockEntityTypes.BLAST_FURNACE,
                FurnaceSlotRenderer::new);
    }

    private static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
        event.register(CaloriesKeybinds.WAIT);
        event.register(CaloriesKeybinds.CAMPFIRE);
    }

    private static void onRegisterGuiLayers(RegisterGuiLayersEvent event) {
        // Suppress vanilla bars
        event.replaceLayer(VanillaGuiLayers.PLAYER_HEALTH, (g, dt) -> {});
        // Each empty lambda keeps the vanilla layer's slot in the layer order but draws nothing,
        // which hides that bar.
        event.replaceLayer(VanillaGuiLayers.FOOD_LEVEL, (g, dt) -> {});
        event.replaceLayer(VanillaGuiLayers.ARMOR_LEVEL, (g, dt) -> {});
        event.replaceLayer(VanillaGuiLayers.AIR_LEVEL, (g, dt) -> {});

        // Replace with custom layers
        event.registerAboveAll(
            Identifier.fromNamespaceAndPath("calories", "status_bars"),
            StatusBarsRenderer::render
        );
        // Layers registered above all are stacked in call order, so the clock draws after the
        // status bars and the campfire layer draws last, on top of both.
        event.registerAboveAll(
            Identifier.fromNamespaceAndPath("calories", "clock"),
            ClockHudRenderer::render
        );
        event.registerAboveAll(
            Identifier.fromNamespaceAndPath("calories", "campfire"),
            CampfireHudRenderer::render
        );
    }
}
