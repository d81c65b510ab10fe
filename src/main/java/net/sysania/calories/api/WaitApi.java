package net.sysania.calories.api;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.clock.ServerClockManager;
import net.minecraft.world.clock.WorldClock;
import net.minecraft.world.clock.WorldClocks;
import net.sysania.calories.CaloriesMod;
import net.sysania.calories.data.PlayerStats;

/**
 * Central API for wait system operations.
 * Allows players to skip time.
 *
 * Two modes:
 * 1. Fast-forward: Raises the server tick rate until stopped.
 * 2. Fixed duration: Wait for a set number of hours (1-12).
 *
 * Only works when no other players are online.
 */
public class WaitApi {

    /**
     * Max wait time in hours
     */
    public static final int MAX_WAIT_HOURS = 12;

    /**
     * Normal Minecraft tick rate
     */
    public static final float NORMAL_TICK_RATE = 20f;

    /**
     * Fast forward multiplier (50x speed = 1000 tps)
     */
    public static final float FAST_FORWARD_MULTIPLIER = 50f;

    /**
     * Whether the fast-forward wait is active
     */
    private static boolean fastForwarding = false;

    /**
     * Checks if waiting is currently allowed.
     * Wait is disabled when other players are online on the server.
     */
    public static boolean canWait(ServerPlayer player) {
        // Check if there are multiple players on the server.
        // getPlayerCount() is the total count across all dimensions,
        // which is the correct measure for a multiplayer server.
        if (player.level().getServer().getPlayerCount() > 1) {
            // A player who is alone on the server passes this check.
            return false;
        }

        // Can't wait while sleeping
        if (player.isSleeping() || SleepApi.getPlayerSleepData(player).isSleeping()) {
            // Both the vanilla sleep state and the mod's own sleep data are checked.
            return false;
        }

        return true;
    }

    /**
     * Checks if time fast-forward is currently active.
     */
    public static boolean isFastForwarding() {
        return fastForwarding;
    }

    /**
     * Starts fast-forwarding time at 50x speed.
     * Only works when no other players are online.
     *
     * @param player The server player starting the fast-forward
     */
    public static void startFastForward(ServerPlayer player) {
        // This repeats the player-count check from canWait so the player gets a message. canWait
        // itself rejects without one.
        if (player.level().getServer().getPlayerCount() > 1) {
            player.sendSystemMessage(
                Component.literal("§eYou can't pass time while other players are online."),
                true);
            return;
        }
        if (!canWait(player)) {
            return;
        }

        // 1000 TPS is NORMAL_TICK_RATE × FAST_FORWARD_MULTIPLIER. The flag is static, so it covers
        // the whole server.
        player.level().getServer().tickRateManager().setTickRate(NORMAL_TICK_RATE * FAST_FORWARD_MULTIPLIER);
        fastForwarding = true;

        CaloriesMod.LOGGER.info(
            "Fast-forwarding time at {}x for {}",
            FAST_FORWARD_MULTIPLIER, player.getName().getString());
    }

    /**
     * Stops fast-forwarding time, restoring normal 20 TPS.
     *
     * @param server The Minecraft server instance
     */
    public static void stopFastForward(MinecraftServer server) {
        // When not fast-forwarding, the call leaves the tick rate untouched, even if it was
        // changed elsewhere.
        if (!fastForwarding) return;
        fastForwarding = false;

        // Return to normal speed immediately
        if (server != null) {
            // With a null server, only the flag is cleared and the tick rate stays as it was.
            server.tickRateManager().setTickRate(NORMAL_TICK_RATE);
        }

        CaloriesMod.LOGGER.info("Stopped fast-forwarding time");
    }

    /**
     * Starts a wait session for a player in a fixed number of hours.
     * Advances time and applies wait effects (fatigue, sleep time).
     *
     * @param player The server player starting the wait
     * @param hours The number of hours to wait (clamped to 1-12)
     */
    public static void startWaiting(ServerPlayer player, int hours) {
        // Check if wait is allowed - only when no other players are online
        if (player.level().getServer().getPlayerCount() > 1) {
            player.sendSystemMessage(Component.literal("§eYou can't wait while other players are online."), true);
            return;
        }
        if (!canWait(player)) {
            return;
        }

        // Clamp hours to valid range
        hours = Math.max(1, Math.min(MAX_WAIT_HOURS, hours));

        ServerLevel world = player.level();

        // Advance time immediately (in ticks: 1 hour = 1000 ticks)
        ServerClockManager clockManager = world.clockManager();
        Holder.Reference<WorldClock> overworldClock = world.registryAccess()
                .lookupOrThrow(Registries.WORLD_CLOCK)
                .getOrThrow(WorldClocks.OVERWORLD);
        // 24000 ticks per day divided by 24 hours gives 1000 per hour, so the 12-hour maximum is
        // 12000 ticks, half a day. The ticks are added straight to the clock, separate from the
        // rate set by TimeHandler.
        int tickAmount = hours * 1000;
        // Time advances in every game mode. Only the stat changes below skip creative and
        // spectator players.
        clockManager.addTicks(overworldClock, tickAmount);

        // Apply effects based on wait duration
        // Creative/spectator players skip all stat changes
        if (!player.isCreative() && !player.isSpectator()) {
            // Apply wait effects through the sleep handler
            SleepHandler.onPlayerWait(player, hours);
            
            // Apply idle fatigue drain
            SleepApi.applyIdleFatigueDrain(player, hours);
            
            // Sleep time advances by the full duration
            PlayerStats stats = PlayerStats.get(player);
            stats.addSleepTime(hours);
        }

        CaloriesMod.LOGGER.info(
            "Player {} waited {} hours",
            player.getName().getString(), hours);

        // Passing true shows the message above the hotbar instead of in chat.
        player.sendSystemMessage(
            Component.literal("You waited " + hours + (hours == 1 ? " hour." : " hours.")),
            true);
    }
}
