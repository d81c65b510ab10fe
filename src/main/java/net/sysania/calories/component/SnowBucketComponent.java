/*
 * Immutable record of how much snow a bucket holds and when it was last updated, with a save codec
 * and a network codec.
 */
package net.sysania.calories.component;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/**
 * Data component for snow amount in buckets.
 * A full bucket holds 1000 mL.
 *
 * @param lastUpdateGameTicks Game time of the last update, or
 *                            {@link #UNINITIALIZED_TIME} if not yet set.
 */
public record SnowBucketComponent(
        int snowMl,
        long lastUpdateGameTicks
) {
    public static final int FULL_SNOW_ML = 1000;
    /**
     * Long.MIN_VALUE marks a bucket whose timestamp was never set; the save codec falls back to it
     * when last_update_ticks is missing.
     */
    public static final long UNINITIALIZED_TIME = Long.MIN_VALUE;

    public static final SnowBucketComponent FULL = new SnowBucketComponent(FULL_SNOW_ML, UNINITIALIZED_TIME);

    public static final Codec<SnowBucketComponent> CODEC = RecordCodecBuilder.create(instance ->
            instance.group(
                    Codec.INT.fieldOf("snow_ml").forGetter(SnowBucketComponent::snowMl),
                    Codec.LONG.optionalFieldOf("last_update_ticks", UNINITIALIZED_TIME)
                            .forGetter(SnowBucketComponent::lastUpdateGameTicks)
            ).apply(instance, SnowBucketComponent::new)
    );

    public static final StreamCodec<ByteBuf, SnowBucketComponent> PACKET_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, SnowBucketComponent::snowMl,
            ByteBufCodecs.VAR_LONG, SnowBucketComponent::lastUpdateGameTicks,
            SnowBucketComponent::new
    );

    public boolean isEmpty() { return this.snowMl <= 0; }

    /**
     * A fraction, not a percent: 250 ml gives 0.25.
     */
    public float getPercentage() { return this.snowMl / (float) FULL_SNOW_ML; }

    public SnowBucketComponent withSnow(int newSnowMl, long lastUpdateGameTicks) {
        // Clamps into 0 to 1000, so 1200 becomes 1000 and -50 becomes 0; the record constructor
        // itself does no clamping, so values built directly or decoded can fall outside that
        // range.
        return new SnowBucketComponent(Math.max(0, Math.min(FULL_SNOW_ML, newSnowMl)), lastUpdateGameTicks);
    }
}
