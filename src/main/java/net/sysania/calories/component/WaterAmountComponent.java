/*
 * Immutable record of a water bottle's contents: millilitres, temperature in Celsius and the game
 * time of its last update. The save and network codecs carry all three fields. The methods return
 * new instances with the amount or temperature changed while keeping the other fields.
 */
package net.sysania.calories.component;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/**
 * Data component for water bottles storing the amount and temperature of water.
 *
 * @param lastUpdateGameTicks Game time of the last update, or {@link #UNINITIALIZED_TIME}
 *                            if the stack hasn't been initialized yet.
 */
public record WaterAmountComponent(
        int waterMl,
        float temperatureC,
        long lastUpdateGameTicks
) {
    public static final int BOTTLE_CAPACITY_ML = 1000;
    public static final float DEFAULT_TEMPERATURE_C = 15f;
    /**
     * Sentinel for a timestamp that was never set. The save codec also substitutes it, and 15 °C
     * for temperature, when those fields are missing, so only water_ml is required.
     */
    public static final long UNINITIALIZED_TIME = Long.MIN_VALUE;

    /**
     * A full bottle at the default temperature with no timestamp, the same values the tooltip
     * assumes when a bottle lacks this component.
     */
    public static final WaterAmountComponent FULL_BOTTLE = new WaterAmountComponent(
        BOTTLE_CAPACITY_ML,
        DEFAULT_TEMPERATURE_C,
        UNINITIALIZED_TIME
    );

    // Primary codec for water bottle data (with temperature and optional timestamp).
    public static final Codec<WaterAmountComponent> CODEC = RecordCodecBuilder.create(instance ->
            instance.group(
                    Codec.INT.fieldOf("water_ml").forGetter(WaterAmountComponent::waterMl),
                    Codec.FLOAT.optionalFieldOf("temperature_c", DEFAULT_TEMPERATURE_C)
                            .forGetter(WaterAmountComponent::temperatureC),
                    Codec.LONG.optionalFieldOf("last_update_ticks", UNINITIALIZED_TIME)
                            .forGetter(WaterAmountComponent::lastUpdateGameTicks)
            ).apply(instance, WaterAmountComponent::new)
    );

    // Network codec for syncing
    public static final StreamCodec<ByteBuf, WaterAmountComponent> PACKET_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT,
            WaterAmountComponent::waterMl,
            ByteBufCodecs.FLOAT,
            WaterAmountComponent::temperatureC,
            ByteBufCodecs.VAR_LONG,
            WaterAmountComponent::lastUpdateGameTicks,
            WaterAmountComponent::new
    );

    /** Convenience constructor: uninitialized timestamp + default temperature. */
    public WaterAmountComponent(int waterMl) {
        this(waterMl, DEFAULT_TEMPERATURE_C, UNINITIALIZED_TIME);
    }

    /** Convenience constructor: uninitialized timestamp. */
    public WaterAmountComponent(int waterMl, float temperatureC) {
        this(waterMl, temperatureC, UNINITIALIZED_TIME);
    }

    /**
     * A fraction of capacity, not a percent: 750 ml gives 0.75.
     */
    public float getPercentage() {
        return this.waterMl / (float) BOTTLE_CAPACITY_ML;
    }

    public boolean isEmpty() {
        return this.waterMl <= 0;
    }

    public boolean isFull() {
        return this.waterMl >= BOTTLE_CAPACITY_ML;
    }

    public WaterAmountComponent drain(int amountMl) {
        // Floors at zero, so 300 ml drained by 500 leaves 0; temperature and timestamp carry over
        // unchanged.
        return new WaterAmountComponent(Math.max(0, this.waterMl - amountMl), this.temperatureC, this.lastUpdateGameTicks);
    }

    public WaterAmountComponent fill(int amountMl) {
        // Caps at capacity, so 800 ml filled by 500 gives 1000; the added water doesn't change the
        // recorded temperature.
        return new WaterAmountComponent(Math.min(BOTTLE_CAPACITY_ML, this.waterMl + amountMl), this.temperatureC, this.lastUpdateGameTicks);
    }

    public WaterAmountComponent withTemperature(float newTemperatureC, long lastUpdateGameTicks) {
        // Replaces temperature and timestamp together, leaving the amount as it is.
        return new WaterAmountComponent(this.waterMl, newTemperatureC, lastUpdateGameTicks);
    }
}
