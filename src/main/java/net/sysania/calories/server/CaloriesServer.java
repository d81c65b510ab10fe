/*
 * Hooks the mod's systems into server start and stop, player join and leave, and the end of each
 * level tick. On start it loads the configs, resets the time handler, fills the food registries,
 * opens player stats under the world directory and turns off natural health regeneration in every
 * level. Join pushes calories, thirst, sleep, temperature and time-survived state to the client,
 * and leave stops fast-forward and hands the player to PlayerStats and SleepApi. Each level tick
 * advances time, runs survival systems per player, sends periodic syncs, then runs the world-wide
 * spoilage, bottle, crop and cellar work.
 */
package net.sysania.calories.server;

import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.sysania.calories.CaloriesMod;
import net.sysania.calories.api.BottleTemperatureHandler;
import net.sysania.calories.api.CaloriesApi;
import net.sysania.calories.api.SleepApi;
import net.sysania.calories.api.SnowBucketHandler;
import net.sysania.calories.api.TemperatureApi;
import net.sysania.calories.api.ThirstApi;
import net.sysania.calories.api.TimeHandler;
import net.sysania.calories.api.WaitApi;
import net.sysania.calories.campfire.CampfireCookingRegistry;
import net.sysania.calories.cellar.CellarCache;
import net.sysania.calories.cellar.CellarContainerUpdater;
import net.sysania.calories.config.BiomeTemperatureConfig;
import net.sysania.calories.config.CaloriesConfig;
import net.sysania.calories.crop.CropGrowthHandler;
import net.sysania.calories.data.CaloriesData;
import net.sysania.calories.data.PlayerStats;
import net.sysania.calories.data.SleepData;
import net.sysania.calories.data.ThirstData;
import net.sysania.calories.network.CropGrowthSyncPayload;
import net.sysania.calories.network.TimeSurvivedSyncPayload;
import net.sysania.calories.platform.Services;
import net.sysania.calories.registry.FoodCaloriesRegistry;
import net.sysania.calories.spoilage.FoodSpoilageRegistry;
import net.sysania.calories.spoilage.SpoilageTickHandler;

public final class CaloriesServer {
    private CaloriesServer() {}

    public static void onServerStarting(MinecraftServer server) {
        CaloriesConfig.load();
        BiomeTemperatureConfig.load();
        TimeHandler.reset();
        FoodCaloriesRegistry.init();
        FoodSpoilageRegistry.init();
        CampfireCookingRegistry.reload();

        // Player stats are set up only after the world directory is resolved through the platform
        // service, so each world keeps its own stats store.
        Path worldDir = Services.platform().getWorldDir(server);
        PlayerStats.initialize(worldDir);

        server.getAllLevels().forEach(world -> {
            // The rule is set on each level from getAllLevels, not just the overworld; the log
            // line states that the mod's own regeneration takes its place.
            world.getGameRules().set(GameRules.NATURAL_HEALTH_REGENERATION, false, server);
            CaloriesMod.LOGGER.info("Disabled vanilla natural regeneration in {} - Calories mod handles health regen",
                    world.dimension().identifier());
        });

        CaloriesMod.LOGGER.info("Improved Survival Mod initialized successfully!");
    }

    public static void onServerStopping() {
        WaitApi.stopFastForward(null);
        CaloriesMod.LOGGER.info("Server stopping - saving all player stats...");
        // Stats are written out before the cellar cache is cleared, after fast-forward has been
        // stopped.
        PlayerStats.saveAllStats();
        CellarCache.clear();
    }

    public static void onPlayerJoin(ServerPlayer player) {
        CaloriesData caloriesData = CaloriesApi.getPlayerCaloriesData(player);
        CaloriesApi.syncToClient(player, caloriesData);

        ThirstData thirstData = ThirstApi.getPlayerThirstData(player);
        ThirstApi.syncToClient(player, thirstData);

        SleepData sleepData = SleepApi.getPlayerSleepData(player);
        SleepApi.syncToClient(player, sleepData);

        TemperatureApi.syncToClient(player);

        PlayerStats joinStats = PlayerStats.get(player);
        // Time survived counts sleep as well as play, in game hours: 30.5 played plus 8 slept is
        // sent as 38.5.
        float joinTotalHours = joinStats.totalPlayTimeGameHours + joinStats.totalSleepTimeGameHours;
        Services.network().sendToClient(player, new TimeSurvivedSyncPayload(joinTotalHours));
    }

    public static void onPlayerDisconnect(ServerPlayer player) {
        // Unlike onServerStopping, which passes null, this passes the leaving player's server.
        WaitApi.stopFastForward(player.level().getServer());
        PlayerStats.onPlayerDisconnect(player);
        SleepApi.removePlayerData(player.getUUID());
    }

    public static void onEndLevelTick(ServerLevel world) {
        TimeHandler.onWorldTick(world);

        world.players().forEach(player -> {
            // Dead, creative and spectator players skip every survival system, but the
            // time-survived display below still ticks for them.
            if (player.isAlive() && !player.isCreative() && !player.isSpectator()) {
                CaloriesApi.tickPlayer(player);
                ThirstApi.tickPlayer(player);
                SleepApi.tickPlayer(player);
                TemperatureApi.tickPlayer(player);
                BottleTemperatureHandler.tickPlayer(player);
                SnowBucketHandler.tickPlayer(player);
            }

            SleepApi.tickTimeSurvivedDisplay(player);

            // Runs on every twentieth tick of the player's own counter, about once a second at the
            // standard 20 ticks per second, using the same play-plus-sleep sum as on join.
            if (player.tickCount % 20 == 0) {
                PlayerStats tickStats = PlayerStats.get(player);
                float totalHours = tickStats.totalPlayTimeGameHours + tickStats.totalSleepTimeGameHours;
                Services.network().sendToClient(player, new TimeSurvivedSyncPayload(totalHours));
            }

            // Every fifth tick the block under the crosshair within 5 blocks is picked, with
            // fluids not counted. Both percentages stay at -1 when nothing is hit or the level is
            // not a ServerLevel, and that value is sent as is.
            if (player.tickCount % 5 == 0) {
                float growthPercent = -1f;
                float nutrientPercent = -1f;
                HitResult hit = player.pick(5.0, 0.0f, false);
                if (hit.getType() == HitResult.Type.BLOCK) {
                    BlockPos pos = ((BlockHitResult) hit).getBlockPos();
                    Level playerLevel = player.level();
                    if (playerLevel instanceof ServerLevel serverLevel) {
                        growthPercent = CropGrowthHandler.getGrowthPercent(serverLevel, pos);
                        nutrientPercent = CropGrowthHandler.getNutrientPercent(serverLevel, pos);
                    }
                }
                Services.network().sendToClient(player, new CropGrowthSyncPayload(growthPercent, nutrientPercent));
            }
        });

        // These world-wide handlers run once per level tick, after every player has been handled;
        // pending chunks are processed before crop growth ticks.
        SpoilageTickHandler.onServerTick(world);
        BottleTemperatureHandler.tickWorld(world);
        CropGrowthHandler.processPendingChunks();
        CropGrowthHandler.tickCropGrowth(world);
        CellarContainerUpdater.processPending();
    }
}
