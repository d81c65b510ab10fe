package net.sysania.calories.api;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.item.ItemStack;
import net.sysania.calories.CaloriesMod;
import net.sysania.calories.accessor.PlayerDataAccessor;
import net.sysania.calories.config.CaloriesConfig;
import net.sysania.calories.data.CaloriesData;
import net.sysania.calories.data.PlayerStats;
import net.sysania.calories.network.CaloriesSyncPayload;
import net.sysania.calories.platform.Services;
import net.sysania.calories.registry.FoodCaloriesRegistry;

/**
 * Central API for calorie system operations.
 */
public class CaloriesApi {

    public static CaloriesData getPlayerCaloriesData(ServerPlayer player) {
        return ((PlayerDataAccessor) player).calories$getCaloriesData();
    }

    public static void syncToClient(ServerPlayer player, CaloriesData data) {
        CaloriesSyncPayload payload = new CaloriesSyncPayload(data.getCalories(), data.getMaxCalories(), data.getBurnRate());
        Services.network().sendToClient(player, payload);
    }

    /**
     * Called every tick. Activity is counted each tick; once a second the counted activity is
     * burned. The counters are cleared when the next second begins, so SleepApi still reads the
     * second just burned on the same tick.
     */
    public static void tickPlayer(ServerPlayer player) {
        CaloriesData data = getPlayerCaloriesData(player);
        if (data.getTicksSinceLastBurn() == 0) {
            data.resetActivityTracking();
        }
        boolean moving = data.checkMovementAndUpdatePosition(player.getX(), player.getY(), player.getZ());
        boolean jumping = !player.onGround() && player.getDeltaMovement().y > 0;
        data.trackActivity(moving, player.isSprinting(), player.isSwimming(), jumping,
                player.isShiftKeyDown(), player.swinging);

        data.incrementTicksSinceLastBurn();
        if (data.getTicksSinceLastBurn() >= 20) {
            data.resetTicksSinceLastBurn();
            burnCalories(player, data);
            syncToClient(player, data);
        }
        applyHealthEffects(player, data);
    }

    /**
     * Burns one second of calories: the base burn, plus each activity for the share of the second
     * it lasted, scaled by difficulty and time speed as thirst is.
     */
    private static void burnCalories(ServerPlayer player, CaloriesData data) {
        float base = CaloriesConfig.BASE_CALORIE_BURN_PER_SECOND;
        float scale = CaloriesConfig.DIFFICULTY_MULTIPLIER * SleepHandler.getCalorieDifficultyMultiplier(player)
                * (float) TimeHandler.getTimeSpeed();
        float idle = base * scale;
        float walk = share(data.getTicksMoving()) * base * CaloriesConfig.WALK_BURN_MULTIPLIER * scale;
        float sprint = share(data.getTicksSprinting()) * base * CaloriesConfig.SPRINT_BURN_MULTIPLIER * scale;
        float swim = share(data.getTicksSwimming()) * base * CaloriesConfig.SWIM_BURN_MULTIPLIER * scale;
        float jump = share(data.getTicksJumping()) * base * CaloriesConfig.JUMP_BURN_MULTIPLIER * scale;
        float sneak = share(data.getTicksSneaking()) * base * CaloriesConfig.SNEAK_BURN_MULTIPLIER * scale;
        float mining = share(data.getTicksMining()) * CaloriesConfig.MINING_CALORIE_BURN * scale;
        float total = idle + walk + sprint + swim + jump + sneak + mining;
        data.removeCalories(total);
        data.setBurnRate(total);

        PlayerStats stats = PlayerStats.get(player);
        stats.addIdleBurn(idle);
        stats.addWalkBurn(walk);
        stats.addSprintBurn(sprint);
        stats.addSwimBurn(swim);
        stats.addJumpBurn(jump);
        stats.addSneakBurn(sneak);
        stats.addMiningBurn(mining);
        stats.addPlayTime(1.0f);
        stats.tickAndMaybeLog();
    }

    private static float share(int ticks) {
        return ticks / 20f;
    }

    /**
     * Vanilla regeneration is switched off by CaloriesServer, so health comes back here while
     * there are calories, 1% of max health per regen interval; without calories it drains, when
     * starvation damage is on, down to the minimum health when starving.
     */
    private static void applyHealthEffects(ServerPlayer player, CaloriesData data) {
        if (!data.hasCalories()) {
            float min = CaloriesConfig.MIN_HEALTH_WHEN_STARVING;
            if (CaloriesConfig.STARVATION_DAMAGE && player.getHealth() > min) {
                applySilentDrain(player, CaloriesConfig.HUNGER_DAMAGE_PERCENT, 1, player.damageSources().starve());
                if (player.isAlive() && player.getHealth() < min) player.setHealth(min);
            }
            data.resetRegenTickCounter();
            return;
        }
        data.resetStarvationDamageTicks();
        if (player.getHealth() >= player.getMaxHealth()) {
            data.resetRegenTickCounter();
            return;
        }
        data.incrementRegenTickCounter();
        if (data.getRegenTickCounter() >= SleepHandler.getRegenTickInterval(player)) {
            data.resetRegenTickCounter();
            player.heal(player.getMaxHealth() * 0.01f);
        }
    }

    public static void onPlayerEat(ServerPlayer player, ItemStack food) {
        CaloriesData data = getPlayerCaloriesData(player);
        float calories = FoodCaloriesRegistry.getCalories(food.getItem());
        data.addCalories(calories);
        CaloriesMod.LOGGER.debug("Player {} ate {} for {} kcal",
            player.getName().getString(), food.getItem().toString(), calories);
        syncToClient(player, data);
    }

    /**
     * Drains percent % of max health per second, in steps of intervalTicks ticks, by setting the
     * health directly so that small steps stay silent on the client. A step that would kill goes
     * through the damage source, so the death is reported with the right cause.
     */
    public static void applySilentDrain(ServerPlayer player, float percent, int intervalTicks, DamageSource source) {
        float amount = player.getMaxHealth() * percent / 100f * intervalTicks / 20f;
        if (amount <= 0f) {
            return;
        }
        float newHealth = player.getHealth() - amount;
        if (newHealth <= 0f) {
            player.hurtServer(player.level(), source, player.getHealth());
        } else {
            player.setHealth(newHealth);
        }
    }
}
