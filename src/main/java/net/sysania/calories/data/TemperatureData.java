/*
 * Keeps one player's body temperature on a 0 to 100 scale, together with two game-tick deadlines
 * for timed cooling and warming effects, plus per-player scratch state for exposure damage, a
 * feels-like scan, a trend value and the values last sent to the client. Only the temperature and
 * the two deadlines pass through CODEC, so after decoding every other field starts from its
 * default. Writes to the temperature go through clamp, and deadlines can only be pushed later
 * unless cleared.
 */
package net.sysania.calories.data;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.BlockPos;

/**
 * Holds body temp and timed-effect state. Serialized via CODEC.
 */
public class TemperatureData {

    public static final float MIN_BODY_TEMP = 0.0f;
    public static final float MAX_BODY_TEMP = 100.0f;
    public static final float DEFAULT_BODY_TEMP = 100.0f;

    /**
     * Sentinel for "no deadline set". Long.MIN_VALUE is below any real world time, and the
     * remaining-time methods check for it before subtracting.
     */
    public static final long NO_DEADLINE = Long.MIN_VALUE;

    /**
     * Missing deadline keys decode to Long.MIN_VALUE, the same value as NO_DEADLINE, so older
     * saves load with no active effect. The three-argument constructor clamps the decoded
     * temperature.
     */
    public static final Codec<TemperatureData> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.FLOAT.fieldOf("bodyTemperature").forGetter(d -> d.bodyTemperature),
            Codec.LONG.optionalFieldOf("coolingDownDeadline", Long.MIN_VALUE).forGetter(d -> d.coolingDownDeadlineGameTicks),
            Codec.LONG.optionalFieldOf("warmingUpDeadline", Long.MIN_VALUE).forGetter(d -> d.warmingUpDeadlineGameTicks)
    ).apply(instance, (bodyTemp, coolingDeadline, warmingDeadline) ->
            new TemperatureData(bodyTemp, coolingDeadline, warmingDeadline)
    ));

    private float bodyTemperature;
    private int exposureDamageTicks = 0;

    private long coolingDownDeadlineGameTicks = NO_DEADLINE;
    private long warmingUpDeadlineGameTicks = NO_DEADLINE;

    /**
     * Stays null until setFeelsLikeScan is called; the offset is stored alongside it.
     */
    private BlockPos feelsLikeScanPos = null;
    private float feelsLikeOffset = 0.0f;

    private int temperatureTrend = 0;

    /**
     * NaN starts these fields because any == comparison with NaN is false, so code comparing
     * current values against them sees a difference until markSynced has run once.
     */
    private float lastSyncedBodyTemp = Float.NaN;
    private float lastSyncedAirTemp = Float.NaN;
    private float lastSyncedFeelsLike = Float.NaN;
    private int lastSyncedTrend = 0;

    public TemperatureData() {
        this.bodyTemperature = DEFAULT_BODY_TEMP;
    }

    public TemperatureData(float bodyTemperature) {
        this.bodyTemperature = clamp(bodyTemperature);
    }

    public TemperatureData(float bodyTemperature, long coolingDownDeadline, long warmingUpDeadline) {
        this.bodyTemperature = clamp(bodyTemperature);
        this.coolingDownDeadlineGameTicks = coolingDownDeadline;
        this.warmingUpDeadlineGameTicks = warmingUpDeadline;
    }

    public float getBodyTemperature() {
        return bodyTemperature;
    }

    public void setBodyTemperature(float value) {
        this.bodyTemperature = clamp(value);
    }

    /**
     * Example: a temperature of 25 gives 0.25.
     */
    public float getBodyTempRatio() {
        return bodyTemperature / MAX_BODY_TEMP;
    }

    /**
     * The inverse of the ratio: 100 gives 0, 25 gives 0.75, 0 gives 1.
     */
    public float getDiscomfort() {
        return 1.0f - (bodyTemperature / MAX_BODY_TEMP);
    }

    /**
     * The thresholds nest: at or below 10 both this and isCritical are true. Values between 20 and
     * 60 are neither dangerous nor comfortable.
     */
    public boolean isDangerous() {
        return bodyTemperature <= 20.0f;
    }

    public boolean isCritical() {
        return bodyTemperature <= 10.0f;
    }

    public boolean isComfortable() {
        return bodyTemperature >= 60.0f;
    }

    public int getExposureDamageTicks() {
        return exposureDamageTicks;
    }

    public void incrementExposureDamageTicks() {
        this.exposureDamageTicks++;
    }

    public void resetExposureDamageTicks() {
        this.exposureDamageTicks = 0;
    }

    public BlockPos getFeelsLikeScanPos() {
        return feelsLikeScanPos;
    }

    public float getFeelsLikeOffset() {
        return feelsLikeOffset;
    }

    public void setFeelsLikeScan(BlockPos pos, float offset) {
        this.feelsLikeScanPos = pos;
        this.feelsLikeOffset = offset;
    }

    public int getTemperatureTrend() {
        return temperatureTrend;
    }

    public void setTemperatureTrend(int trend) {
        this.temperatureTrend = trend;
    }

    public float getLastSyncedBodyTemperature() {
        return lastSyncedBodyTemp;
    }

    public float getLastSyncedAirTemperature() {
        return lastSyncedAirTemp;
    }

    public float getLastSyncedFeelsLike() {
        return lastSyncedFeelsLike;
    }

    public int getLastSyncedTrend() {
        return lastSyncedTrend;
    }

    /**
     * Records the current body temperature and trend from this object, and the air and feels-like
     * values from the caller.
     */
    public void markSynced(float airTemp, float feelsLike) {
        this.lastSyncedBodyTemp = bodyTemperature;
        this.lastSyncedAirTemp = airTemp;
        this.lastSyncedFeelsLike = feelsLike;
        this.lastSyncedTrend = temperatureTrend;
    }

    public long getCoolingDownDeadline() {
        return coolingDownDeadlineGameTicks;
    }

    public long getWarmingUpDeadline() {
        return warmingUpDeadlineGameTicks;
    }

    /**
     * Keeps the later of the two deadlines. Example: with a deadline of 500, passing 400 leaves
     * 500 and passing 700 moves it to 700.
     */
    public void extendCoolingDown(long deadline) {
        if (coolingDownDeadlineGameTicks == NO_DEADLINE || deadline > coolingDownDeadlineGameTicks) {
            this.coolingDownDeadlineGameTicks = deadline;
        }
    }

    public void extendWarmingUp(long deadline) {
        if (warmingUpDeadlineGameTicks == NO_DEADLINE || deadline > warmingUpDeadlineGameTicks) {
            this.warmingUpDeadlineGameTicks = deadline;
        }
    }

    public void clearCoolingDown() {
        this.coolingDownDeadlineGameTicks = NO_DEADLINE;
    }

    public void clearWarmingUp() {
        this.warmingUpDeadlineGameTicks = NO_DEADLINE;
    }

    /**
     * Returns ticks left, never negative. Example: deadline 1200 at world time 1000 gives 200, at
     * 1300 gives 0. The sentinel check comes first because Long.MIN_VALUE minus a positive time
     * would wrap around to a large positive value.
     */
    public long getCoolingDownRemaining(long worldTime) {
        if (coolingDownDeadlineGameTicks == NO_DEADLINE) return 0;
        return Math.max(0, coolingDownDeadlineGameTicks - worldTime);
    }

    public long getWarmingUpRemaining(long worldTime) {
        if (warmingUpDeadlineGameTicks == NO_DEADLINE) return 0;
        return Math.max(0, warmingUpDeadlineGameTicks - worldTime);
    }

    /**
     * True only while worldTime is before the deadline; at the deadline tick itself the remainder
     * is 0.
     */
    public boolean isCoolingDown(long worldTime) {
        return getCoolingDownRemaining(worldTime) > 0;
    }

    public boolean isWarmingUp(long worldTime) {
        return getWarmingUpRemaining(worldTime) > 0;
    }

    /**
     * Limits values to 0 through 100. A NaN input stays NaN, since Math.min and Math.max return
     * NaN when either argument is NaN.
     */
    private static float clamp(float value) {
        return Math.max(MIN_BODY_TEMP, Math.min(MAX_BODY_TEMP, value));
    }
}
