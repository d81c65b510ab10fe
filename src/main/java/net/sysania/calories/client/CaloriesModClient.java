/*
 * Replaces four vanilla HUD bars with custom renders and keeps the latest survival stats sent by
 * the server in static fields, for those renders and other client code to read. onInitializeClient
 * registers two HUD elements, the tooltip handler, a resource reload listener and one receiver per
 * sync payload. Each receiver reads its payload fields on the networking thread, then uses execute
 * to hand the writes to the client thread, so the static state is written only there. The static
 * getters return that state, and the data-object getters return the same shared instances the
 * receivers mutate.
 */
package net.sysania.calories.client;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;
import net.minecraft.resources.Identifier;
import net.sysania.calories.client.hud.ClockHudRenderer;
import net.sysania.calories.client.hud.StatusBarsRenderer;
import net.sysania.calories.client.screen.SleepSelectionScreen;
import net.sysania.calories.client.tooltip.CalorieTooltipHandler;
import net.sysania.calories.data.CaloriesData;
import net.sysania.calories.data.SleepData;
import net.sysania.calories.data.TemperatureData;
import net.sysania.calories.data.ThirstData;
import net.sysania.calories.network.CaloriesSyncPayload;
import net.sysania.calories.network.CropGrowthSyncPayload;
import net.sysania.calories.network.OpenSleepScreenPayload;
import net.sysania.calories.network.SleepSyncPayload;
import net.sysania.calories.network.TemperatureSyncPayload;
import net.sysania.calories.network.ThirstSyncPayload;
import net.sysania.calories.network.TimeSurvivedSyncPayload;

/**
 * Client-side mod initialization.
 */
@Environment(EnvType.CLIENT)
public class CaloriesModClient implements ClientModInitializer {

    // Client-side cached data
    private static CaloriesData clientCaloriesData = new CaloriesData();
    /**
     * These data objects are created once and then updated in place by the receivers, so a
     * reference taken from a getter keeps seeing later syncs.
     */
    private static ThirstData clientThirstData = new ThirstData();
    private static SleepData clientSleepData = new SleepData();

    // Client-side time survived tracking
    private static float clientTimeSurvivedHours = 0;

    // Client-side temperature tracking
    private static float clientBodyTemperature = TemperatureData.DEFAULT_BODY_TEMP;
    /**
     * Air and feels-like temperatures show these starting values until the first temperature
     * packet overwrites them.
     */
    private static float clientAirTemperature = 15.0f;
    private static float clientFeelsLikeTemperature = 15.0f;
    /**
     * Holds 1, -1 or 0 according to whether the last temperature packet raised, lowered or kept
     * the body temperature.
     */
    private static int clientTemperatureTrend = 0;

    // Client-side crop growth tracking
    private static float clientCropGrowthPercent = -1.0f;
    /**
     * Both crop values start at -1 and stay there until the first crop growth packet arrives.
     */
    private static float clientNutrientPercent = -1.0f;

    @Override
    public void onInitializeClient() {

        // Remove vanilla HUD elements we replace with custom renders
        HudElementRegistry.removeElement(VanillaHudElements.HEALTH_BAR);
        HudElementRegistry.removeElement(VanillaHudElements.FOOD_BAR);
        HudElementRegistry.removeElement(VanillaHudElements.ARMOR_BAR);
        HudElementRegistry.removeElement(VanillaHudElements.AIR_BAR);

        // Register custom HUD elements
        HudElementRegistry.addLast(Identifier.fromNamespaceAndPath("calories", "status_bars"),
            (drawContext, tickCounter) -> StatusBarsRenderer.render(drawContext, tickCounter));

        // Added after status_bars with addLast, so the clock comes later in the HUD element order
        // than the bars.
        HudElementRegistry.addLast(Identifier.fromNamespaceAndPath("calories", "clock"),
            (drawContext, tickCounter) -> ClockHudRenderer.render(drawContext, tickCounter));

        // Register calorie tooltip handler
        CalorieTooltipHandler.register();

        // Register status bars resource reload listener
        StatusBarsRenderer.registerReloadListener();

        // Register network receivers

        ClientPlayNetworking.registerGlobalReceiver(CaloriesSyncPayload.ID, (payload, context) -> {
            // Payload fields are copied into locals here, on the networking thread, so the
            // scheduled task captures plain floats rather than the payload.
            float calories = payload.calories();
            float maxCalories = payload.maxCalories();
            float burnRate = payload.burnRate();
            // The writes are deferred to the client thread, which is where the HUD renderers read
            // this same object.
            context.client().execute(() -> {
                clientCaloriesData.setCalories(calories);
                clientCaloriesData.setMaxCalories(maxCalories);
                clientCaloriesData.setBurnRate(burnRate);
            });
        });

        ClientPlayNetworking.registerGlobalReceiver(ThirstSyncPayload.ID, (payload, context) -> {
            float thirst = payload.thirst();
            float maxThirst = payload.maxThirst();
            context.client().execute(() -> {
                clientThirstData.setThirst(thirst);
                clientThirstData.setMaxThirst(maxThirst);
            });
        });

        ClientPlayNetworking.registerGlobalReceiver(SleepSyncPayload.ID, (payload, context) -> {
            float sleep = payload.sleep();
            float maxSleep = payload.maxSleep();
            context.client().execute(() -> {
                clientSleepData.setSleep(sleep);
                clientSleepData.setMaxSleep(maxSleep);
            });
        });

        ClientPlayNetworking.registerGlobalReceiver(TimeSurvivedSyncPayload.ID, (payload, context) -> {
            float totalHours = payload.totalGameHours();
            // The survived-time value is replaced outright, with no accumulation on the client.
            context.client().execute(() -> clientTimeSurvivedHours = totalHours);
        });

        // Register sleep screen packet handler
        ClientPlayNetworking.registerGlobalReceiver(OpenSleepScreenPayload.ID, (payload, context) -> {
            float currentSleep = payload.currentSleep();
            float maxSleep = payload.maxSleep();
            context.client().execute(() -> {
                // Setting the screen replaces whatever screen is open at that moment, passing in
                // the sleep values the server sent.
                context.client().setScreen(new SleepSelectionScreen(currentSleep, maxSleep));
            });
        });

        // Register crop growth sync handler
        ClientPlayNetworking.registerGlobalReceiver(CropGrowthSyncPayload.ID, (payload, context) -> {
            float growthPercent = payload.growthPercent();
            float nutrientPercent = payload.nutrientPercent();
            // Growth and nutrient values are written in the same task, so the client thread never
            // sees one updated without the other.
            context.client().execute(() -> {
                clientCropGrowthPercent = growthPercent;
                clientNutrientPercent = nutrientPercent;
            });
        });

        // Register temperature sync handler
        ClientPlayNetworking.registerGlobalReceiver(TemperatureSyncPayload.ID, (payload, context) -> {
            float bodyTemp = payload.bodyTemperature();
            float airTemp = payload.airTemperature();
            float feelsLike = payload.feelsLikeTemperature();
            context.client().execute(() -> {
                // The previous value is captured before it is overwritten so the trend can be
                // derived. For example, old 36.5 and new 36.8 give trend 1. For the first packet,
                // the comparison is against DEFAULT_BODY_TEMP.
                float oldTemp = clientBodyTemperature;
                clientBodyTemperature = bodyTemp;
                clientAirTemperature = airTemp;
                clientFeelsLikeTemperature = feelsLike;
                if (bodyTemp > oldTemp) {
                    clientTemperatureTrend = 1;
                } else if (bodyTemp < oldTemp) {
                    clientTemperatureTrend = -1;
                } else {
                    clientTemperatureTrend = 0;
                }
            });
        });

    }

    /**
     * Returns the live mutable instance rather than a snapshot, so callers should treat it as
     * read-only.
     */
    public static CaloriesData getClientCaloriesData() {
        return clientCaloriesData;
    }

    public static ThirstData getClientThirstData() {
        return clientThirstData;
    }

    public static SleepData getClientSleepData() {
        return clientSleepData;
    }

    public static float getClientTimeSurvivedHours() {
        return clientTimeSurvivedHours;
    }

    public static float getClientBodyTemperature() {
        return clientBodyTemperature;
    }

    public static float getClientAirTemperature() {
        return clientAirTemperature;
    }

    public static float getClientFeelsLikeTemperature() {
        return clientFeelsLikeTemperature;
    }

    public static int getClientTemperatureTrend() {
        return clientTemperatureTrend;
    }

    public static float getClientCropGrowthPercent() {
        return clientCropGrowthPercent;
    }

    public static float getClientNutrientPercent() {
        return clientNutrientPercent;
    }
}
