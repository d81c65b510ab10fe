/*
 * Runs each player's fatigue: while awake, sleep drains once per second at a rate set by
 * difficulty, activity, time speed and config, and an exhausted player gets a slowness modifier
 * plus a silent drain every tick. Bed use is a two-step handshake: setPendingBedPosition stores
 * the bed, and startSleeping later consumes it, sets the respawn point and picks a path. With more
 * than one player online the rest resolves at once; otherwise the player lies in bed and, after 60
 * sleeping ticks, processSleepEffects fills sleep, advances the overworld clock and wakes them.
 * Waking sets a per-thread flag just before stopSleepInBed, and a timed "Time Survived" message is
 * re-sent from a UUID-keyed map that removePlayerData clears along with pending beds.
 */
package net.sysania.calories.api;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.advancements.triggers.CriteriaTriggers;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stats;
import net.minecraft.world.Difficulty;
import net.minecraft.world.clock.ServerClockManager;
import net.minecraft.world.clock.WorldClock;
import net.minecraft.world.clock.WorldClocks;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelData;
import net.sysania.calories.CaloriesMod;
import net.sysania.calories.accessor.PlayerDataAccessor;
import net.sysania.calories.config.CaloriesConfig;
import net.sysania.calories.data.CaloriesData;
import net.sysania.calories.data.PlayerStats;
import net.sysania.calories.data.SleepData;
import net.sysania.calories.network.SleepSyncPayload;
import net.sysania.calories.platform.Services;

/**
 * Public API for sleep/fatigue system interactions.
 */
public class SleepApi {

    /**
     * Registry mapping player UUIDs to bed block positions.
     * When a player right-clicks a bed, we store the position here,
     * then consume it when startSleeping is called.
     */
    private static final Map<UUID, BlockPos> pendingBedPositions = new HashMap<>();

    // Sleep constants
    private static final float BASE_SLEEP_DRAIN_PER_GAME_HOUR = 5.556f;
    /**
     * Used when the player is not sprinting and every movement counter in the calories data is
     * zero.
     */
    private static final float IDLE_MULTIPLIER = 0.5f;
    private static final float WALK_MULTIPLIER = 1.0f;
    /**
     * Returned whenever the player is sprinting, ahead of the other movement checks.
     */
    private static final float SPRINT_MULTIPLIER = 4.615f;
    /**
     * At this rate, 12 hours (the most startSleeping allows) restores 12 × 8.33 ≈ 100 sleep units.
     */
    private static final float FILL_RATE_PER_HOUR = 8.33f; // 8.33% per hour
    /**
     * Applied as ADD_MULTIPLIED_TOTAL with a negative sign, so final movement speed becomes 0.9 of
     * its value.
     */
    private static final float EXHAUSTION_SPEED_PENALTY = 0.10f; // 10% slower
    /**
     * The same id is used to test for, add and remove the modifier, which keeps at most one copy
     * on the attribute.
     */
    private static final Identifier EXHAUSTION_MODIFIER_ID = Identifier.fromNamespaceAndPath(CaloriesMod.MOD_ID, "exhaustion_slowness");

    /**
     * Sets the position of the bed a player is about to sleep in.
     */
    public static void setPendingBedPosition(ServerPlayer player, BlockPos pos) {
        // One entry per UUID: clicking a second bed replaces the earlier position.
        pendingBedPositions.put(player.getUUID(), pos);
    }

    /**
     * Consumes and returns the pending bed position for a player.
     * Returns null if no pending position exists.
     */
    public static BlockPos consumePendingBedPosition(ServerPlayer player) {
        // remove both returns and clears the entry, so each stored position can be used by only
        // one startSleeping call.
        return pendingBedPositions.remove(player.getUUID());
    }

    /**
     * Flag to allow wake up to proceed, set before calling stopSleepInBed.
     * ThreadLocal ensures no concurrent server thread issues.
     */
    private static final ThreadLocal<Boolean> wakeUpAllowed = ThreadLocal.withInitial(() -> false);

    /**
     * Check if wake up is authorized.
     * Returns true if we allowed this wake call, false if vanilla should block it.
     */
    public static boolean isWakeUpAllowed() {
        // Per-thread value; it becomes true only through allowWakeUp inside wakePlayer.
        return wakeUpAllowed.get();
    }

    /**
     * Clear the wake up flag.
     */
    public static void clearWakeUpAllowed() {
        // allowWakeUp never resets the flag itself, so it stays true on this thread until this is
        // called.
        wakeUpAllowed.set(false);
    }

    /**
     * Allow the wake up to proceed. Called before stopSleepInBed.
     */
    private static void allowWakeUp() {
        wakeUpAllowed.set(true);
    }

    /**
     * Get a player's sleep data.
     */
    public static SleepData getPlayerSleepData(ServerPlayer player) {
        // The cast requires the player object to implement PlayerDataAccessor; otherwise it throws
        // ClassCastException.
        return ((PlayerDataAccessor) player).calories$getSleepData();
    }

    /**
     * Save a player's sleep data.
     */
    public static void savePlayerSleepData(ServerPlayer player, SleepData data) {
        // Data stored directly on player object
    }

    /**
     * Clears only the two UUID maps kept here; the sleep data stored on the player object is not
     * touched.
     */
    public static void removePlayerData(UUID uuid) {
        pendingBedPositions.remove(uuid);
        timeSurvivedDisplays.remove(uuid);
    }

    /**
     * Sync a player's sleep data to their client.
     */
    public static void syncToClient(ServerPlayer player, SleepData data) {
        SleepSyncPayload payload = new SleepSyncPayload(
                data.getSleep(),
                data.getMaxSleep(),
                data.isSleeping(),
                data.isExhausted()
        );
        // Called after every drain second and every sleep or wake change, so the client mirrors
        // these four values.
        Services.network().sendToClient(player, payload);
    }

    /**
     * Called each server tick for a player.
     * Handles fatigue drain and exhaustion effects.
     */
    public static void tickPlayer(ServerPlayer player) {
        SleepData data = getPlayerSleepData(player);

        // A sleeping player neither drains nor gets the exhaustion check; the whole night is
        // settled in tickSleeping.
        if (data.isSleeping()) {
            tickSleeping(player, data);
            return;
        }

        data.incrementTicksSinceLastDrain();

        // The counter makes the drain run once per 20 ticks, so calculateDrainRate must return a
        // per-second amount.
        if (data.getTicksSinceLastDrain() >= 20) {
            data.resetTicksSinceLastDrain();

            float drainAmount = calculateDrainRate(player, data);
            float before = data.getSleep();
            data.removeSleep(drainAmount);

            PlayerStats stats = PlayerStats.get(player);
            stats.addPassiveSleepDrain(drainAmount);

            // Logs only when a drain tick lands on a tickCount that is a multiple of 600.
            if (player.tickCount % 600 == 0) {
                CaloriesMod.LOGGER.debug("Sleep tick: {} fatigue drain {} (was {}, now {})",
                        player.getName().getString(), drainAmount, before, data.getSleep());
            }

            syncToClient(player, data);
        }

        // Runs every tick, not only on drain ticks, so the exhaustion drain below is applied each
        // tick.
        applyExhaustionEffects(player, data);
    }

    private static void tickSleeping(ServerPlayer player, SleepData data) {
        data.incrementTicksSlept();

        // The night is resolved in one step once the player has been in bed 60 ticks (3 seconds).
        if (data.getTicksSlept() >= 60) {
            processSleepEffects(player, data);
        }
    }

    private static void processSleepEffects(ServerPlayer player, SleepData data) {
        int targetHours = data.getTargetSleepHours();
        float currentSleep = data.getSleep();
        float maxSleep = data.getMaxSleep();

        // Example: sleep 40, max 100, target 8 gives room 60, 7.2 hours to fill, 7.2 hours slept
        // and 60 recovered; with target 5 it gives 5 hours and 41.65 recovered.
        float roomToFill = maxSleep - currentSleep;
        float hoursToFill = roomToFill / FILL_RATE_PER_HOUR;
        
        float actualHoursSlept = Math.min(targetHours, hoursToFill);
        float sleepRecovered = actualHoursSlept * FILL_RATE_PER_HOUR;
        
        data.addSleep(sleepRecovered);

        ServerLevel world = player.level();

        // Time skips only when at most one player is online, the same test startSleeping uses to
        // choose the in-bed path.
        if (world.getServer().getPlayerCount() <= 1) {
            // Fractional hours scale by TICKS_PER_HOUR, and the result is truncated to whole
            // ticks.
            long ticksToAdvance = (long)(actualHoursSlept * SleepHandler.TICKS_PER_HOUR);
            // Advance the overworld clock through the clock manager
            ServerClockManager clockManager = world.clockManager();
            Holder.Reference<WorldClock> overworldClock = world.registryAccess()
                    .lookupOrThrow(Registries.WORLD_CLOCK)
                    .getOrThrow(WorldClocks.OVERWORLD);
            clockManager.addTicks(overworldClock, (int) ticksToAdvance);
        }

        wakePlayer(player, data, actualHoursSlept, sleepRecovered);
    }

    private static void wakePlayer(ServerPlayer player, SleepData data, float hoursSlept, float sleepRecovered) {
        // True when sleep reached the maximum, which happens when the hours needed were at most
        // the target.
        boolean wokeUpEarly = data.getSleep() >= data.getMaxSleep();
        String reason = wokeUpEarly ? "fully rested (woke early)" : "slept full " + data.getTargetSleepHours() + " hours";
        
        CaloriesMod.LOGGER.info("Player {} woke up after {} hours, recovered {}% sleep ({})",
                player.getName().getString(), String.format("%.1f", hoursSlept), String.format("%.1f", sleepRecovered), reason);
        
        PlayerStats stats = PlayerStats.get(player);
        stats.addSleepTime(hoursSlept);

        SleepHandler.onPlayerWake(player, hoursSlept);

        // Sleep state is cleared first, and the flag is set right before stopSleepInBed, so
        // anything checking isWakeUpAllowed during that call sees true.
        data.stopSleeping();
        allowWakeUp();
        player.stopSleepInBed(true, true);

        removeExhaustionEffects(player);
        syncToClient(player, data);

        // Waking early shows the hours slept; a full target night shows the Time Survived title.
        if (wokeUpEarly) {
            player.sendSystemMessage(Component.literal("You woke up after " + String.format("%.1f", hoursSlept) + " hours."), true);
        } else {
            CaloriesMod.LOGGER.info("Showing Time Survived title for player {}", player.getName().getString());
            showTimeSurvivedTitle(player, stats);
        }
    }

    private static void showTimeSurvivedTitle(ServerPlayer player, PlayerStats stats) {
        // Example: 50.5 total hours gives 3030 minutes, 2 days, 150 leftover minutes (2 hours) and
        // 30 minutes, i.e. "2D 2H 30M".
        float totalGameHours = stats.totalPlayTimeGameHours + stats.totalSleepTimeGameHours;
        
        CaloriesMod.LOGGER.info("Time Survived: playTime={}, sleepTime={}, total={} hours",
                stats.totalPlayTimeGameHours, stats.totalSleepTimeGameHours, totalGameHours);
        
        int totalMinutes = (int)(totalGameHours * 60);
        int days = totalMinutes / (24 * 60);
        int hours = (totalMinutes % (24 * 60)) / 60;
        int minutes = totalMinutes % 60;
        
        String timeString = String.format("%dD %dH %dM", days, hours, minutes);
        
        // §6 and §f are Minecraft formatting codes for gold and white text.
        Component message = Component.literal("§6Time Survived: §f" + timeString);
        // Queued for 100 ticks and sent once now; tickTimeSurvivedDisplay sends it again while the
        // countdown runs.
        timeSurvivedDisplays.put(player.getUUID(), new TimeSurvivedDisplay(message, 100));
        player.sendSystemMessage(message, true);
    }

    /**
     * One pending display per player; a newer title replaces the older one.
     */
    private static final Map<UUID, TimeSurvivedDisplay> timeSurvivedDisplays = new HashMap<>();

    private static class TimeSurvivedDisplay {
        final Component message;
        int ticksRemaining;

        TimeSurvivedDisplay(Component message, int ticks) {
            this.message = message;
            this.ticksRemaining = ticks;
        }
    }

    /**
     * Must be called once per tick: the count starts at 100 and the action-bar message is re-sent
     * at 90, 60 and 30 so it stays visible, then the entry is dropped at 0.
     */
    public static void tickTimeSurvivedDisplay(ServerPlayer player) {
        TimeSurvivedDisplay display = timeSurvivedDisplays.get(player.getUUID());
        if (display != null) {
            display.ticksRemaining--;
            if (display.ticksRemaining > 0 && display.ticksRemaining % 30 == 0) {
                player.sendSystemMessage(display.message, true);
            }
            if (display.ticksRemaining <= 0) {
                timeSurvivedDisplays.remove(player.getUUID());
            }
        }
    }

    private static float calculateDrainRate(ServerPlayer player, SleepData data) {
        float baseDrain = BASE_SLEEP_DRAIN_PER_GAME_HOUR;
        float diffMult = getDifficultyMultiplier(player);
        CaloriesData caloriesData = CaloriesApi.getPlayerCaloriesData(player);
        float activityMultiplier = getActivityMultiplier(player, caloriesData);
        // A time speed of 1 gives 0.02 game hours per second, i.e. 50 seconds per game hour.
        // Example: EASY, walking, config 1 gives 5.556 × 0.02 ≈ 0.111 per second, about 100 over
        // 18 game hours.
        float timeScale = (float) TimeHandler.getTimeSpeed();
        float gameHoursPerSecond = timeScale / 50.0f;
        return baseDrain * diffMult * activityMultiplier * gameHoursPerSecond * CaloriesConfig.SLEEP_DRAIN_MULTIPLIER;
    }

    private static float getDifficultyMultiplier(ServerPlayer player) {
        Level world = player.level();
        // The switch covers all four difficulties, so every case returns a value.
        return switch (world.getDifficulty()) {
            case PEACEFUL -> 0.75f;
            case EASY -> 1.0f;
            case NORMAL -> 1.25f;
            case HARD -> 1.50f;
        };
    }

    private static float getActivityMultiplier(ServerPlayer player, CaloriesData caloriesData) {
        if (player.isSprinting()) {
            return SPRINT_MULTIPLIER;
        }
        // Any nonzero moving, sprinting or swimming counter in the calories data counts as walking
        // pace.
        boolean isMoving = caloriesData.getTicksMoving() > 0 || caloriesData.getTicksSprinting() > 0 || caloriesData.getTicksSwimming() > 0;
        if (isMoving) {
            return WALK_MULTIPLIER;
        }
        return IDLE_MULTIPLIER;
    }

    private static void applyExhaustionEffects(ServerPlayer player, SleepData data) {
        AttributeInstance speedAttribute = player.getAttribute(Attributes.MOVEMENT_SPEED);
        // Without a movement speed attribute this returns before the exhaustion drain, so no drain
        // happens either.
        if (speedAttribute == null) {
            return;
        }

        if (data.isExhausted()) {
            // The message and log fire only when the modifier is first added, once per exhaustion
            // period, not every tick.
            if (speedAttribute.getModifier(EXHAUSTION_MODIFIER_ID) == null) {
                AttributeModifier modifier = new AttributeModifier(
                        EXHAUSTION_MODIFIER_ID,
                        -EXHAUSTION_SPEED_PENALTY,
                        AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL
                );
                speedAttribute.addTransientModifier(modifier);
                player.sendSystemMessage(Component.literal("§cYou are exhausted! Movement slowed."), true);
                CaloriesMod.LOGGER.info("Player {} is exhausted - applying slowness",
                        player.getName().getString());
            }
            // Runs every tick while exhausted, using the starvation damage source.
            CaloriesApi.applySilentDrain(player, CaloriesConfig.SLEEP_DAMAGE_PERCENT,
                    1, player.damageSources().starve());
        } else {
            removeExhaustionEffects(player);
            // Leaving exhaustion removes the slowness and resets the exhaustion damage counter.
            data.resetExhaustionDamageTicks();
        }
    }

    private static void removeExhaustionEffects(ServerPlayer player) {
        AttributeInstance speedAttribute = player.getAttribute(Attributes.MOVEMENT_SPEED);
        if (speedAttribute != null) {
            speedAttribute.removeModifier(EXHAUSTION_MODIFIER_ID);
        }
    }

    public static boolean canPlayerSleep(ServerPlayer player) {
        SleepData data = getPlayerSleepData(player);
        return data.canSleep();
    }

    public static void startSleeping(ServerPlayer player, int hours) {
        SleepData data = getPlayerSleepData(player);
        
        // The tiredness check comes before the bed is consumed, so a refused attempt keeps the
        // pending bed for a retry.
        if (!data.canSleep()) {
            player.sendSystemMessage(Component.literal("§eYou're not tired enough to sleep."), true);
            return;
        }

        BlockPos bedPos = consumePendingBedPosition(player);
        if (bedPos == null) {
            player.sendSystemMessage(Component.literal("§cNo bed found! Try clicking the bed again."), true);
            return;
        }

        // Clamps the request to 1–12 hours, e.g. 0 becomes 1 and 20 becomes 12.
        hours = Math.max(1, Math.min(12, hours));
        
        ServerLevel world = player.level();
        boolean isMultiplayer = world.getServer().getPlayerCount() > 1;

        // Set the bed as the player's respawn point
        LevelData.RespawnData respawnData = LevelData.RespawnData.of(
                world.dimension(), bedPos, player.getYRot(), 0f);
        ServerPlayer.RespawnConfig respawnConfig = new ServerPlayer.RespawnConfig(respawnData, false);
        player.setRespawnPosition(respawnConfig, true);
        CaloriesMod.LOGGER.info("Set spawn point for {} at {}", player.getName().getString(), bedPos);

        if (isMultiplayer) {
            processInstantSleep(player, data, hours);
        } else {
            // Stores the target hours that processSleepEffects reads once the 60-tick wait ends.
            data.startSleeping(hours);
            CaloriesMod.LOGGER.info("Player {} started sleeping for {} hours (current fatigue: {}%)",
                    player.getName().getString(), hours, String.format("%.1f", data.getSleep()));

            player.startSleeping(bedPos);

            player.awardStat(Stats.SLEEP_IN_BED);
            CriteriaTriggers.SLEPT_IN_BED.trigger(player);
            syncToClient(player, data);
        }
    }

    /**
     * Uses the same fill math as processSleepEffects but moves no clock, never puts the player in
     * bed and shows no title.
     */
    private static void processInstantSleep(ServerPlayer player, SleepData data, int targetHours) {
        player.awardStat(Stats.SLEEP_IN_BED);
        CriteriaTriggers.SLEPT_IN_BED.trigger(player);

        float currentSleep = data.getSleep();
        float maxSleep = data.getMaxSleep();
        float roomToFill = maxSleep - currentSleep;
        float hoursToFill = roomToFill / FILL_RATE_PER_HOUR;
        float actualHoursSlept = Math.min(targetHours, hoursToFill);
        float sleepRecovered = actualHoursSlept * FILL_RATE_PER_HOUR;
        data.addSleep(sleepRecovered);

        CaloriesMod.LOGGER.info("Player {} rested for {} hours, recovered {}% sleep (multiplayer - no time skip)",
                player.getName().getString(), String.format("%.1f", actualHoursSlept),
                String.format("%.1f", sleepRecovered));

        PlayerStats stats = PlayerStats.get(player);
        stats.addSleepTime(actualHoursSlept);
        SleepHandler.onPlayerWake(player, actualHoursSlept);
        removeExhaustionEffects(player);
        syncToClient(player, data);

        player.sendSystemMessage(Component.literal("You rested for " + String.format("%.1f", actualHoursSlept) + " hours."), true);
    }

    public static boolean isExhausted(ServerPlayer player) {
        SleepData data = getPlayerSleepData(player);
        return data.isExhausted();
    }

    /**
     * Takes hours directly instead of per-second time speed and always uses the idle rate.
     * Example: NORMAL, 4 hours, config 1 gives 5.556 × 1.25 × 0.5 × 4 ≈ 13.89.
     */
    public static void applyIdleFatigueDrain(ServerPlayer player, float hours) {
        SleepData data = getPlayerSleepData(player);
        float drain = BASE_SLEEP_DRAIN_PER_GAME_HOUR
                * getDifficultyMultiplier(player)
                * IDLE_MULTIPLIER
                * hours
                * CaloriesConfig.SLEEP_DRAIN_MULTIPLIER;
        data.removeSleep(drain);
        PlayerStats stats = PlayerStats.get(player);
        stats.addPassiveSleepDrain(drain);
        syncToClient(player, data);
    }
}
