/*
 * Computes each server player's temperature state every tick. Air temperature comes from the
 * biome's configured range, a time-of-day cosine and altitude. A feels-like offset comes from
 * scanning blocks in a sphere around the player. Body temperature rises toward
 * TemperatureData.MAX_BODY_TEMP inside the comfort band and falls toward MIN_BODY_TEMP outside it.
 * tickPlayer drives the flow: it refreshes the cached offset, applies the snow clamp and, once per
 * UPDATE_INTERVAL, syncs drink effects, steps body temperature, records the trend and applies
 * freeze drain. All per-player state lives in TemperatureData, whose last-synced fields decide
 * when a payload is sent.
 */
package net.sysania.calories.api;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.sysania.calories.accessor.PlayerDataAccessor;
import net.sysania.calories.campfire.CampfireRingBlockEntity;
import net.sysania.calories.config.BiomeTemperatureConfig;
import net.sysania.calories.config.CaloriesConfig;
import net.sysania.calories.data.TemperatureData;
import net.sysania.calories.furnace.CaloriesFurnace;
import net.sysania.calories.network.TemperatureSyncPayload;
import net.sysania.calories.platform.Services;
import net.sysania.calories.registry.ModBlocks;
import net.sysania.calories.registry.ModEffects;

/**
 * API for temperature-related operations:
 * - Air temperature calculation
 * - Feels-like temperature calculation
 * - Body temperature management
 * - Client synchronization
 */
public class TemperatureApi {

    /**
     * Also passed to applySilentDrain as its tick count, so changing it alters both the
     * body-update cadence and that drain argument.
     */
    private static final int UPDATE_INTERVAL = 20; // Ticks between updates (1 second)
    /**
     * Air and feels-like temperatures are compared in hundredths: 21.234 rounds to 2123 and 21.236
     * to 2124, so that change triggers a sync, while changes that round to the same hundredth do
     * not.
     */
    private static final float DISPLAY_PRECISION = 100.0f;

    // Temperature zones
    private static final float COMFORT_LOW = 0f;
    /**
     * The comfort band is the open interval between COMFORT_LOW and COMFORT_HIGH; exactly 0 or 30
     * counts as outside, at distance 0, so the drain rate there is 0.
     */
    private static final float COMFORT_HIGH = 30f;
    /**
     * Distance beyond the band is capped here, so a feels-like of -50 drains at the same rate as
     * -40, which is the full MAX_SPEED_MULTIPLIER.
     */
    private static final float MAX_EXTREME_DISTANCE = 40f;

    // Body temp change speeds
    private static final float MAX_COMFORT_DEPTH = 15f;
    /**
     * One per-update step at multiplier 1: moving 100 points at this rate takes 600 updates,
     * before CaloriesConfig.BODY_TEMP_CHANGE_RATE scales it.
     */
    private static final float BASE_RATE = 100f / 600f;
    /**
     * Reached at comfort depth 15 or extreme distance 40, giving 10 × 100/600 ≈ 1.667 points per
     * update before the config rate.
     */
    private static final float MAX_SPEED_MULTIPLIER = 10f;

    // Radius scanned for nearby heat and cold sources.
    private static final int HEAT_SOURCE_RADIUS = 5;
    /**
     * Per-block strengths before distance falloff; each source type's falloff-weighted sum is then
     * limited by its CAP_ constant below.
     */
    private static final float CAMPFIRE_HEAT = 15f;
    private static final float LAVA_HEAT = 10f;
    private static final float FIRE_HEAT = 8f;
    private static final float FURNACE_HEAT = 5f;
    private static final float SOUL_CAMPFIRE_COLD = 8f;
    private static final float SOUL_FIRE_COLD = 6f;
    private static final float WATER_COLD = 5f;
    private static final float POWDER_SNOW_COLD = 12f;
    private static final float BLUE_ICE_COLD = 8f;
    private static final float PACKED_ICE_COLD = 5f;
    private static final float ICE_COLD = 3f;
    private static final float SNOW_BLOCK_COLD = 2f;
    private static final float CAP_CAMPFIRE = 20f;
    /**
     * The ring cap is far above the others because ring heat comes from each block entity's
     * getHeat rather than from a fixed constant.
     */
    private static final float CAP_CAMPFIRE_RING = 80f;
    private static final float CAP_LAVA = 25f;
    private static final float CAP_FIRE = 15f;
    private static final float CAP_FURNACE = 10f;
    private static final float CAP_MAGMA = 10f;
    private static final float CAP_TORCH = 5f;
    private static final float CAP_SOUL_CAMPFIRE = 12f;
    private static final float CAP_SOUL_FIRE = 10f;
    private static final float CAP_SOUL_TORCH = 4f;
    private static final float CAP_BLUE_ICE = 12f;
    private static final float CAP_PACKED_ICE = 8f;
    private static final float CAP_ICE = 6f;
    private static final float CAP_SNOW_BLOCK = 5f;

    /**
     * Only lowers feels-like; a value already at or below 15 is left alone.
     */
    private static final float SNOW_BUCKET_CLAMP_C = 15f;

    // ========== DATA ACCESS ==========

    public static TemperatureData getPlayerTemperatureData(ServerPlayer player) {
        // The cast requires every ServerPlayer to implement PlayerDataAccessor; the returned data
        // may be null, which the callers here check.
        return ((PlayerDataAccessor) player).calories$getTemperatureData();
    }

    // ========== TICK UPDATE ==========

    public static void tickPlayer(ServerPlayer player) {
        TemperatureData data = getPlayerTemperatureData(player);
        // Without data the whole tick is skipped, including sync.
        if (data == null) return;

        boolean bodyTick = player.tickCount % UPDATE_INTERVAL == 0;
        float airTemp = calculateAirTemperature(player);
        BlockPos pos = player.blockPosition();

        // The block scan covers up to 11×11×11 positions, so its result is cached by position and
        // rerun on every body tick or whenever the player enters a new block; blocks changing
        // around a stationary player are picked up within one interval.
        if (bodyTick || !pos.equals(data.getFeelsLikeScanPos())) {
            data.setFeelsLikeScan(pos, calculateFeelsLikeOffset(player));
        }
        // Air temperature is recomputed every tick; only the block offset is cached.
        float feelsLike = airTemp + data.getFeelsLikeOffset();
        // The clamp is applied after the offset: air 25 plus 10 of campfire heat gives 35, which
        // becomes 15 while holding snow.
        if (SnowBucketHandler.isHoldingSnow(player) && feelsLike > SNOW_BUCKET_CLAMP_C) {
            feelsLike = SNOW_BUCKET_CLAMP_C;
        }

        if (bodyTick) {
            // Runs before the body update so expired effects are removed first;
            // updateBodyTemperature reads the deadlines itself through isCoolingDown and
            // isWarmingUp.
            syncDrinkEffects(player, data);
            float before = data.getBodyTemperature();
            updateBodyTemperature(player, data, airTemp, feelsLike);
            float after = data.getBodyTemperature();
            // The trend is +1, -1 or 0 relative to the value before this update and holds until
            // the next body tick.
            data.setTemperatureTrend(after > before ? 1 : after < before ? -1 : 0);
            // Runs after the update so the freeze check sees the new body temperature.
            applyExposureDamage(player, data);
        }

        // Checked every tick, not only on body ticks, so air and feels-like changes reach the
        // client without waiting for the interval.
        if (displayChanged(data, airTemp, feelsLike)) {
            syncToClient(player, data, airTemp, feelsLike);
        }
    }

    private static boolean displayChanged(TemperatureData data, float airTemp, float feelsLike) {
        // Body temperature and trend are compared exactly; air and feels-like only at display
        // precision.
        return data.getBodyTemperature() != data.getLastSyncedBodyTemperature()
                || data.getTemperatureTrend() != data.getLastSyncedTrend()
                || displayValue(airTemp) != displayValue(data.getLastSyncedAirTemperature())
                || displayValue(feelsLike) != displayValue(data.getLastSyncedFeelsLike());
    }

    private static int displayValue(float temperature) {
        return Math.round(temperature * DISPLAY_PRECISION);
    }

    /**
     * Reapplies or removes the cooling / warming-up effects. The deadline lives in
     * world CLOCK (overworld) time, so a slower clock runs the effect longer; the
     * applied effect uses REAL ticks converted from the remaining game-clock ticks.
     */
    private static void syncDrinkEffects(ServerPlayer player, TemperatureData data) {
        // Deadlines are always read against the overworld clock, whatever dimension the player is
        // in.
        long worldTime = player.level().getOverworldClockTime();

        // Cooling down: game-clock remaining converted to a real-tick effect duration.
        long coolingRemaining = data.getCoolingDownRemaining(worldTime);
        // Long.MIN_VALUE is treated as the no-deadline marker, so clearCoolingDown runs only once
        // after the deadline passes.
        if (coolingRemaining <= 0) {
            // Clear an expired deadline, then drop the effect.
            if (data.getCoolingDownDeadline() != Long.MIN_VALUE) {
                data.clearCoolingDown();
            }
            if (player.hasEffect(ModEffects.COOLING_DOWN)) {
                player.removeEffect(ModEffects.COOLING_DOWN);
            }
        } else {
            int realTicks = gameTicksToRealTicks(coolingRemaining);
            // Re-added every body tick with the freshly converted remaining duration at amplifier
            // 0; the booleans are ambient, visible and show-icon.
            player.addEffect(new MobEffectInstance(ModEffects.COOLING_DOWN, realTicks, 0, false, true, true));
        }

        // Warming up: game-clock remaining converted to a real-tick effect duration.
        long warmingRemaining = data.getWarmingUpRemaining(worldTime);
        if (warmingRemaining <= 0) {
            if (data.getWarmingUpDeadline() != Long.MIN_VALUE) {
                data.clearWarmingUp();
            }
            if (player.hasEffect(ModEffects.WARMING_UP)) {
                player.removeEffect(ModEffects.WARMING_UP);
            }
        } else {
            int realTicks = gameTicksToRealTicks(warmingRemaining);
            player.addEffect(new MobEffectInstance(ModEffects.WARMING_UP, realTicks, 0, false, true, true));
        }
    }

    /**
     * Converts remaining game-clock ticks to real (20Hz) ticks using the
     * current global time speed.
     */
    private static int gameTicksToRealTicks(long gameTicks) {
        // A zero or negative speed falls back to 1 to avoid dividing by zero. At speed 0.5, 1200
        // game ticks become 2400 real ticks; at speed 2 they become 600.
        double timeSpeed = TimeHandler.getTimeSpeed();
        if (timeSpeed <= 0) {
            timeSpeed = 1.0;
        }
        long realTicks = Math.round(gameTicks / timeSpeed);
        // Clamped to at least 1 tick and at most Integer.MAX_VALUE, so the long result fits the
        // int duration.
        return (int) Math.max(1, Math.min(Integer.MAX_VALUE, realTicks));
    }

    private static void applyExposureDamage(ServerPlayer player, TemperatureData data) {
        // At or below 0 the player takes a freeze-sourced drain each body tick; any warmer value
        // resets the exposure tick counter.
        if (data.getBodyTemperature() <= 0) {
            CaloriesApi.applySilentDrain(player, CaloriesConfig.TEMPERATURE_DAMAGE_PERCENT, UPDATE_INTERVAL,
                    player.damageSources().freeze());
        } else {
            data.resetExposureDamageTicks();
        }
    }

    // ========== AIR TEMPERATURE ==========

    public static float calculateAirTemperature(ServerPlayer player) {
        return calculateAirTemperature(player.level(), player.blockPosition());
    }

    /**
     * Example: base 20 and variance 10 at noon (factor 1) give 30; at Y 95 the altitude is 32,
     * subtracting 2 to give 28, and the config multiplier then scales the result.
     */
    public static float calculateAirTemperature(Level world, BlockPos pos) {
        Holder<Biome> biomeEntry = world.getBiome(pos);
        // A biome holder without a registry key falls back to the plains id.
        String biomeId = biomeEntry.unwrapKey()
                .map(key -> key.identifier().toString())
                .orElse("minecraft:plains");

        // Index 0 is the base temperature and index 1 the day/night swing around it.
        float[] tempRange = BiomeTemperatureConfig.getTemperatureRange(biomeId);
        float baseTemp = tempRange[0];
        float variance = tempRange[1];

        float timeFactor = getTimeFactor(world);

        float airTemp = baseTemp + (variance * timeFactor);

        // Cooling is 1 degree per 16 blocks above Y 63; positions below 63 get no warming.
        float altitude = pos.getY() - 63;
        if (altitude > 0) {
            airTemp -= (altitude / 16f);
        }

        // The multiplier scales the whole altitude-adjusted value, negative temperatures included.
        airTemp *= CaloriesConfig.AIR_TEMPERATURE_MULTIPLIER;

        return airTemp;
    }

    // ========== FEELS-LIKE TEMPERATURE ==========

    /**
     * Calculates body-perceived temperature (what the player actually feels).
     * This is air temperature modified by heat sources, water, and snow blocks.
     */
    public static float calculateFeelsLikeTemperature(ServerPlayer player, float airTemp) {
        // Not cached: each call performs the full block scan.
        return airTemp + calculateFeelsLikeOffset(player);
    }

    /**
     * The heat/cold offset that nearby blocks, water and powder snow apply
     * over the air temperature, each source type capped separately.
     */
    public static float calculateFeelsLikeOffset(ServerPlayer player) {
        Level world = player.level();
        BlockPos playerPos = player.blockPosition();

        Holder<Biome> biomeEntry = world.getBiome(playerPos);
        String biomeId = biomeEntry.unwrapKey()
                .map(key -> key.identifier().toString())
                .orElse("minecraft:plains");
        // Gates ice, packed ice, blue ice, snow blocks and water; powder snow and the soul sources
        // are applied in every biome.
        boolean countEnvironmentalCold = BiomeTemperatureConfig.shouldCountEnvironmentalCold(biomeId);

        // Each source type keeps its own sum so it can be capped independently; for example, many
        // torches together never add more than CAP_TORCH.
        float accCampfire = 0f;
        float accLava = 0f;
        float accFire = 0f;
        float accFurnace = 0f;
        float accMagma = 0f;
        float accTorch = 0f;
        float accRing = 0f;
        float accSoulCampfire = 0f;
        float accSoulFire = 0f;
        float accSoulTorch = 0f;
        float accBlueIce = 0f;
        float accPackedIce = 0f;
        float accIce = 0f;
        float accSnowBlock = 0f;

        // True when the player is either submerged or merely standing in water.
        boolean inWater = player.isUnderWater() || player.isInWater();
        // Powder snow counts only at the player's own block position, not anywhere in the scan
        // radius.
        boolean inPowderSnow = world.getBlockState(playerPos).getBlock() == Blocks.POWDER_SNOW;

        for (int dx = -HEAT_SOURCE_RADIUS; dx <= HEAT_SOURCE_RADIUS; dx++) {
            for (int dy = -HEAT_SOURCE_RADIUS; dy <= HEAT_SOURCE_RADIUS; dy++) {
                for (int dz = -HEAT_SOURCE_RADIUS; dz <= HEAT_SOURCE_RADIUS; dz++) {
                    BlockPos checkPos = playerPos.offset(dx, dy, dz);
                    double distSq = playerPos.distSqr(checkPos);
                    // The loops walk an 11×11×11 cube and this keeps only positions inside the
                    // sphere, with squared distance at most 25.
                    if (distSq > HEAT_SOURCE_RADIUS * HEAT_SOURCE_RADIUS) continue;
                    double dist = Math.sqrt(distSq);
                    // Clamp min distance to avoid infinite heat at feet
                    if (dist < 0.5) dist = 0.5;
                    // Example: a lit campfire 2 blocks away adds 15 × 0.5 = 7.5.
                    float falloff = (float) (1.0 / (1.0 + dist * 0.5));

                    BlockState state = world.getBlockState(checkPos);
                    Block block = state.getBlock();

                    // Heat sources
                    if (block == Blocks.CAMPFIRE) {
                        // Unlit campfires contribute nothing.
                        if (state.getValue(CampfireBlock.LIT)) {
                            accCampfire += CAMPFIRE_HEAT * falloff;
                        }
                    } else if (block == ModBlocks.CAMPFIRE_RING) {
                        // Ring heat varies per block entity and counts only while that ring
                        // reports isLit.
                        if (world.getBlockEntity(checkPos) instanceof CampfireRingBlockEntity ring
                                && ring.isLit()) {
                            accRing += ring.getHeat() * falloff;
                        }
                    } else if (block == Blocks.LAVA) {
                        accLava += LAVA_HEAT * falloff;
                    } else if (block == Blocks.FIRE) {
                        accFire += FIRE_HEAT * falloff;
                    } else if (block == Blocks.FURNACE || block == Blocks.BLAST_FURNACE || block == Blocks.SMOKER) {
                        // Furnaces, blast furnaces and smokers contribute only when their block
                        // entity implements CaloriesFurnace and reports lit, using its own heat
                        // value.
                        if (world.getBlockEntity(checkPos) instanceof CaloriesFurnace fire
                                && fire.calories$lit()) {
                            accFurnace += fire.calories$heat() * falloff;
                        }
                    } else if (block == Blocks.MAGMA_BLOCK) {
                        accMagma += FURNACE_HEAT * falloff; // Reuses FURNACE_HEAT constant
                    } else if (block == Blocks.TORCH || block == Blocks.WALL_TORCH) {
                        // Floor and wall torches share a fixed strength of 2 per block.
                        accTorch += 2f * falloff;
                    } else if (block == Blocks.SOUL_CAMPFIRE) {
                        if (state.getValue(CampfireBlock.LIT)) {
                            accSoulCampfire += SOUL_CAMPFIRE_COLD * falloff;
                        }
                    } else if (block == Blocks.SOUL_FIRE) {
                        accSoulFire += SOUL_FIRE_COLD * falloff;
                    } else if (block == Blocks.SOUL_TORCH || block == Blocks.SOUL_WALL_TORCH) {
                        accSoulTorch += 2f * falloff;
                    }

                    // Environmental cold (only where the biome config counts it)
                    if (countEnvironmentalCold) {
                        if (block == Blocks.BLUE_ICE) {
                            accBlueIce += BLUE_ICE_COLD * falloff;
                        } else if (block == Blocks.PACKED_ICE) {
                            accPackedIce += PACKED_ICE_COLD * falloff;
                        } else if (block == Blocks.ICE) {
                            accIce += ICE_COLD * falloff;
                        } else if (block == Blocks.SNOW_BLOCK) {
                            accSnowBlock += SNOW_BLOCK_COLD * falloff;
                        }
                    }
                }
            }
        }

        // Heat types add and soul and cold types subtract, each after its own cap. Example: four
        // torches at distance 1 sum to about 5.33, which is capped to 5.
        float offset = 0.0f;
        offset += Math.min(accCampfire, CAP_CAMPFIRE);
        offset += Math.min(accRing, CAP_CAMPFIRE_RING);
        offset += Math.min(accLava, CAP_LAVA);
        offset += Math.min(accFire, CAP_FIRE);
        offset += Math.min(accFurnace, CAP_FURNACE);
        offset += Math.min(accMagma, CAP_MAGMA);
        offset += Math.min(accTorch, CAP_TORCH);
        offset -= Math.min(accSoulCampfire, CAP_SOUL_CAMPFIRE);
        offset -= Math.min(accSoulFire, CAP_SOUL_FIRE);
        offset -= Math.min(accSoulTorch, CAP_SOUL_TORCH);
        // Water is a flat amount with no falloff, applied only where the biome counts
        // environmental cold.
        if (inWater && countEnvironmentalCold) offset -= WATER_COLD;
        // Powder snow subtracts its flat amount regardless of biome.
        if (inPowderSnow) offset -= POWDER_SNOW_COLD;
        offset -= Math.min(accBlueIce, CAP_BLUE_ICE);
        offset -= Math.min(accPackedIce, CAP_PACKED_ICE);
        offset -= Math.min(accIce, CAP_ICE);
        offset -= Math.min(accSnowBlock, CAP_SNOW_BLOCK);

        return offset;
    }

    /**
     * Returns a factor between -1 and +1 based on time of day.
     */
    private static float getTimeFactor(Level world) {
        return computeTimeFactor(world.getOverworldClockTime());
    }

    /**
     * Pure time-factor function used by {@link #getTimeFactor(Level)}.
     *
     * <p>Minecraft day times are in ticks: noon = 6000, midnight = 18000.
     * The cosine wave peaks at noon and troughs at midnight.
     */
    static float computeTimeFactor(long dayTime) {
        // Java's % keeps the sign of a negative time, but the cosine repeats every 24000 ticks, so
        // the factor comes out the same.
        dayTime = dayTime % 24000L;
        // At 6000 the angle is 0, giving 1; at 18000 it is π, giving -1; at 0 and 12000 it is
        // ±π/2, giving 0.
        double angle = ((dayTime - 6000.0) / 24000.0) * 2.0 * Math.PI;
        return (float) Math.cos(angle);
    }

    // ========== BODY TEMPERATURE UPDATE ==========

    /**
     * Gradually adjusts body temperature. Inside the comfort zone it fills toward 100,
     * outside it drains toward 0. The rate ramps linearly from BASE_RATE to
     * MAX_SPEED_MULTIPLIER times BASE_RATE with depth into the comfort zone
     * (up to MAX_COMFORT_DEPTH) or distance beyond it (up to MAX_EXTREME_DISTANCE).
     * Warming up blocks draining from cold; cooling down blocks draining from heat.
     */
    private static void updateBodyTemperature(ServerPlayer player, TemperatureData data, float airTemp, float feelsLike) {
        float current = data.getBodyTemperature();
        long worldTime = player.level().getOverworldClockTime();
        boolean coolingDown = data.isCoolingDown(worldTime);
        boolean warmingUp = data.isWarmingUp(worldTime);

        // A NaN feels-like value fails both branch conditions and leaves body temperature
        // unchanged.
        if (feelsLike > COMFORT_LOW && feelsLike < COMFORT_HIGH) {
            if (current >= TemperatureData.MAX_BODY_TEMP) return;
            // Depth is the distance to the nearer band edge: a feels-like of 15 gives the maximum
            // depth of 15, while 5 or 25 gives 5.
            float depth = Math.min(feelsLike - COMFORT_LOW, COMFORT_HIGH - feelsLike);
            float fillRate;
            // Below depth 1 the rate scales linearly from 0, and it meets the ramp at depth 1 with
            // multiplier 1, so the curve has no jump.
            if (depth < 1f) {
                fillRate = depth * BASE_RATE;
            } else {
                // Example: depth 8 gives 1 + 9 × 7 / 14 = 5.5, so the fill rate is about 0.917 per
                // update before the config rate.
                float speedMultiplier = 1f + (MAX_SPEED_MULTIPLIER - 1f) * (depth - 1f) / (MAX_COMFORT_DEPTH - 1f);
                fillRate = BASE_RATE * speedMultiplier;
            }
            fillRate *= CaloriesConfig.BODY_TEMP_CHANGE_RATE;
            float newTemp = Math.min(TemperatureData.MAX_BODY_TEMP, current + fillRate);
            data.setBodyTemperature(newTemp);

        } else if (feelsLike <= COMFORT_LOW || feelsLike >= COMFORT_HIGH) {
            boolean isCold = feelsLike <= COMFORT_LOW;
            // Each effect blocks only drain in its own direction; neither stops filling inside the
            // band.
            if (isCold && warmingUp) return;
            if (!isCold && coolingDown) return;
            float distance;
            if (isCold) {
                distance = COMFORT_LOW - feelsLike;
            } else {
                distance = feelsLike - COMFORT_HIGH;
            }
            distance = Math.min(distance, MAX_EXTREME_DISTANCE);
            float drainRate;
            if (distance < 1f) {
                drainRate = distance * BASE_RATE;
            } else {
                // Example: distance 14 gives 1 + 9 × 13 / 39 = 4, a drain of about 0.667 per
                // update before the config rate.
                float speedMultiplier = 1f + (MAX_SPEED_MULTIPLIER - 1f) * (distance - 1f) / (MAX_EXTREME_DISTANCE - 1f);
                drainRate = BASE_RATE * speedMultiplier;
            }
            drainRate *= CaloriesConfig.BODY_TEMP_CHANGE_RATE;
            float newTemp = Math.max(TemperatureData.MIN_BODY_TEMP, current - drainRate);
            data.setBodyTemperature(newTemp);
        }
    }

    // ========== SYNCHRONIZATION ==========

    /**
     * Syncs temperature data to client using pre-computed air and perceived temps.
     */
    public static void syncToClient(ServerPlayer player, TemperatureData data, float airTemp, float feelsLike) {
        // Recorded before sending so that displayChanged compares later ticks against exactly
        // these values.
        data.markSynced(airTemp, feelsLike);
        Services.network().sendToClient(player, new TemperatureSyncPayload(
                data.getBodyTemperature(),
                airTemp,
                feelsLike,
                data.getTemperatureTrend()
        ));
    }

    /**
     * Syncs temperature data to client, computing temps from player state.
     */
    public static void syncToClient(ServerPlayer player) {
        TemperatureData data = getPlayerTemperatureData(player);
        if (data == null) return;

        float airTemp = calculateAirTemperature(player);
        // This overload runs a fresh block scan and skips the snow-bucket clamp, so it can differ
        // from the value tickPlayer computes.
        float feelsLike = calculateFeelsLikeTemperature(player, airTemp);

        syncToClient(player, data, airTemp, feelsLike);
    }

}
