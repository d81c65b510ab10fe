/*
 * Holds the client's copies of server-synced survival stats and opens the sleep screen on request.
 * handlePayload routes each recognized payload to its handler. The handler posts the update
 * through the Minecraft client executor, so the fields are written by a client task and not
 * directly by the caller. The getters expose the latest values, and until a payload arrives the
 * fields keep their initial defaults.
 */
package net.sysania.calories.client;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.sysania.calories.client.screen.SleepSelectionScreen;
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

public final class CaloriesClient {

    /**
     * These data objects are never reassigned; the sync handlers call setters on them, so a
     * reference taken from a getter keeps seeing later updates.
     */
    private static CaloriesData clientCaloriesData = new CaloriesData();
    private static ThirstData clientThirstData = new ThirstData();
    private static SleepData clientSleepData = new SleepData();
    private static float clientTimeSurvivedHours = 0f;
    /**
     * Until the first temperature sync, body temperature holds the default, air and feels-like
     * hold 15, and the trend holds 0.
     */
    private static float clientBodyTemperature = TemperatureData.DEFAULT_BODY_TEMP;
    private static float clientAirTemperature = 15f;
    private static float clientFeelsLikeTemperature = 15f;
    private static int clientTemperatureTrend = 0;

    private CaloriesClient() {}

    /** Handles the mod's client-bound payloads. Returns true if the payload was one of them. */
    public static boolean handlePayload(CustomPacketPayload payload) {
        // The type checks run in a fixed order and the first match wins; a payload of any other
        // type returns false and is left to the caller.
        if (payload instanceof CaloriesSyncPayload p) { onCaloriesSync(p); return true; }
        if (payload instanceof ThirstSyncPayload p) { onThirstSync(p); return true; }
        if (payload instanceof SleepSyncPayload p) { onSleepSync(p); return true; }
        if (payload instanceof TimeSurvivedSyncPayload p) { onTimeSurvivedSync(p); return true; }
        if (payload instanceof OpenSleepScreenPayload p) { onOpenSleepScreen(p); return true; }
        if (payload instanceof CropGrowthSyncPayload p) { onCropGrowthSync(p); return true; }
        if (payload instanceof TemperatureSyncPayload p) { onTemperatureSync(p); return true; }
        return false;
    }

    /**
     * Both values stay at -1 until a crop growth sync arrives.
     */
    private static float clientCropGrowthPercent = -1f;
    private static float clientNutrientPercent = -1f;

    public static void onCaloriesSync(CaloriesSyncPayload payload) {
        // The update is deferred through execute, so a getter read straight after this call may
        // still return the previous values.
        Minecraft.getInstance().execute(() -> {
            clientCaloriesData.setCalories(payload.calories());
            clientCaloriesData.setMaxCalories(payload.maxCalories());
            clientCaloriesData.setBurnRate(payload.burnRate());
        });
    }

    /**
     * Thirst and max thirst are applied together in one client task.
     */
    public static void onThirstSync(ThirstSyncPayload payload) {
        Minecraft.getInstance().execute(() -> {
            clientThirstData.setThirst(payload.thirst());
            clientThirstData.setMaxThirst(payload.maxThirst());
        });
    }

    public static void onSleepSync(SleepSyncPayload payload) {
        Minecraft.getInstance().execute(() -> {
            clientSleepData.setSleep(payload.sleep());
            clientSleepData.setMaxSleep(payload.maxSleep());
        });
    }

    public static void onTimeSurvivedSync(TimeSurvivedSyncPayload payload) {
        Minecraft.getInstance().execute(() -> {
            clientTimeSurvivedHours = payload.totalGameHours();
        });
    }

    public static void onOpenSleepScreen(OpenSleepScreenPayload payload) {
        Minecraft.getInstance().execute(() -> {
            // Opens a new SleepSelectionScreen built from the server's current and max sleep, in
            // place of any screen already shown.
            Minecraft.getInstance().gui.setScreen(
                    new SleepSelectionScreen(payload.currentSleep(), payload.maxSleep()));
        });
    }

    public static void onCropGrowthSync(CropGrowthSyncPayload payload) {
        Minecraft.getInstance().execute(() -> {
            clientCropGrowthPercent = payload.growthPercent();
            clientNutrientPercent = payload.nutrientPercent();
        });
    }

    public static void onTemperatureSync(TemperatureSyncPayload payload) {
        Minecraft.getInstance().execute(() -> {
            // All four temperature values come from the same payload and are stored in one task.
            clientBodyTemperature = payload.bodyTemperature();
            clientAirTemperature = payload.airTemperature();
            clientFeelsLikeTemperature = payload.feelsLikeTemperature();
            clientTemperatureTrend = payload.trend();
        });
    }

    /**
     * Returns the shared instance, not a copy.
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

    /**
     * Total game hours from the last time-survived sync, or 0 before any sync arrives.
     */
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
