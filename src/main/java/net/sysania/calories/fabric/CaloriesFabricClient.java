/*
 * Sets up the client side of the mod once, when the client starts. It loads the config and the
 * food calorie data, swaps the vanilla health, food, armor and air HUD bars for the mod's own HUD
 * elements, and attaches block renderers, tooltip lines and key bindings. Server state reaches the
 * client only through the seven payload receivers registered at the end, and each one hands its
 * payload to a matching CaloriesClient handler. Key bindings are checked by polling at the end of
 * each client tick, not through key events.
 */
package net.sysania.calories.fabric;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.BlockEntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.entity.BlockEntityTypes;
import net.sysania.calories.client.CaloriesClient;
import net.sysania.calories.client.CaloriesKeybinds;
import net.sysania.calories.client.hud.CampfireHudRenderer;
import net.sysania.calories.client.hud.ClockHudRenderer;
import net.sysania.calories.client.hud.StatusBarsRenderer;
import net.sysania.calories.client.render.CampfireRingRenderer;
import net.sysania.calories.client.render.FurnaceSlotRenderer;
import net.sysania.calories.client.tooltip.CalorieTooltipHandler;
import net.sysania.calories.config.CaloriesConfig;
import net.sysania.calories.network.CaloriesSyncPayload;
import net.sysania.calories.network.CropGrowthSyncPayload;
import net.sysania.calories.network.OpenSleepScreenPayload;
import net.sysania.calories.network.SleepSyncPayload;
import net.sysania.calories.network.TemperatureSyncPayload;
import net.sysania.calories.network.ThirstSyncPayload;
import net.sysania.calories.network.TimeSurvivedSyncPayload;
import net.sysania.calories.registry.FoodCaloriesRegistry;
import net.sysania.calories.registry.ModBlocks;

/**
 * The client-only environment marker keeps this class out of a dedicated server, where the
 * rendering and HUD classes it uses do not exist.
 */
@Environment(EnvType.CLIENT)
public class CaloriesFabricClient implements ClientModInitializer {
    /**
     * Runs once from Fabric's client entrypoint, and nothing registered here is removed later in
     * this code.
     */
    @Override
    public void onInitializeClient() {
        CaloriesConfig.load();
        FoodCaloriesRegistry.init();
        // All four vanilla bars are removed and the status_bars element added next takes their
        // place, so removing a bar without that replacement would leave its stat undrawn.
        HudElementRegistry.removeElement(VanillaHudElements.HEALTH_BAR);
        HudElementRegistry.removeElement(VanillaHudElements.FOOD_BAR);
        HudElementRegistry.removeElement(VanillaHudElements.ARMOR_BAR);
        HudElementRegistry.removeElement(VanillaHudElements.AIR_BAR);
        // addLast appends each element after the vanilla ones, so these three draw on top, in the
        // order status_bars, clock, campfire, with campfire drawn last.
        HudElementRegistry.addLast(
                Identifier.fromNamespaceAndPath("calories", "status_bars"), StatusBarsRenderer::render);
        HudElementRegistry.addLast(
                Identifier.fromNamespaceAndPath("calories", "clock"), ClockHudRenderer::render);
        HudElementRegistry.addLast(
                Identifier.fromNamespaceAndPath("calories", "campfire"), CampfireHudRenderer::render);

        // Renderer for the campfire ring block.
        BlockEntityRendererRegistry.register(ModBlocks.CAMPFIRE_RING_BE, CampfireRingRenderer::new);

        // Slot renderers for the vanilla furnace family.
        BlockEntityRendererRegistry.register(BlockEntityTypes.FURNACE, FurnaceSlotRenderer::new);
        // The smoker and the blast furnace reuse the plain furnace's renderer class, and the
        // constructor reference makes a renderer for each type.
        BlockEntityRendererRegistry.register(BlockEntityTypes.SMOKER, FurnaceSlotRenderer::new);
        BlockEntityRendererRegistry.register(BlockEntityTypes.BLAST_FURNACE, FurnaceSlotRenderer::new);

        // Water, snow and food lines are added to item tooltips.
        CalorieTooltipHandler.register();

        // Key mappings must be registered during startup so they appear in the controls menu and
        // are saved with the options.
        KeyMappingHelper.registerKeyMapping(CaloriesKeybinds.WAIT);
        KeyMappingHelper.registerKeyMapping(CaloriesKeybinds.CAMPFIRE);
        // After every client tick the bindings are checked, so a press is handled on the tick
        // after it happens.
        ClientTickEvents.END_CLIENT_TICK.register(client -> CaloriesKeybinds.onClientTick(client));

        // Global receivers stay active for every server connection, and each lambda ignores the
        // context and forwards only the payload.
        ClientPlayNetworking.registerGlobalReceiver(
            CaloriesSyncPayload.ID, (payload, ctx) -> CaloriesClient.onCaloriesSync(payload));
        ClientPlayNetworking.registerGlobalReceiver(
            ThirstSyncPayload.ID, (payload, ctx) -> CaloriesClient.onThirstSync(payload));
        ClientPlayNetworking.registerGlobalReceiver(
            SleepSyncPayload.ID, (payload, ctx) -> CaloriesClient.onSleepSync(payload));
        ClientPlayNetworking.registerGlobalReceiver(
            OpenSleepScreenPayload.ID, (payload, ctx) -> CaloriesClient.onOpenSleepScreen(payload));
        ClientPlayNetworking.registerGlobalReceiver(
            TimeSurvivedSyncPayload.ID, (payload, ctx) -> CaloriesClient.onTimeSurvivedSync(payload));
        ClientPlayNetworking.registerGlobalReceiver(
            TemperatureSyncPayload.ID, (payload, ctx) -> CaloriesClient.onTemperatureSync(payload));
        ClientPlayNetworking.registerGlobalReceiver(
            CropGrowthSyncPayload.ID, (payload, ctx) -> CaloriesClient.onCropGrowthSync(payload));

        System.out.println("[Calories] Client initialized (Fabric).");
    }
}
