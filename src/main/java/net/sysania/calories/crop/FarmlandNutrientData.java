package net.sysania.calories.crop;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.datafix.DataFixTypes;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;
import net.sysania.calories.config.CaloriesConfig;

/**
 * Server-wide SavedData that tracks crop nutrients on farmland.
 * 
 * - Each farmland block has a nutrient level (0-100).
 * - While a position is fallow, nutrients recover (rate from config).
 * - Recovery is calculated lazily on access (no server tick logic needed).
 * - Persists to disk in the world folder.
 */
public class FarmlandNutrientData extends SavedData {

    /**
     * One in-game day is 24,000 ticks. The configured recovery rate is per day, so elapsed ticks
     * are divided by this value.
     */
    private static final long TICKS_PER_DAY = 24_000L;

    // BlockPos.asLong() → nutrient value (0-100)
    private final Map<Long, Float> nutrients;

    // BlockPos.asLong() → world time (ticks) when plant was removed
    // -1 or absent = currently planted
    private final Map<Long, Long> fallowSince;

    public FarmlandNutrientData() {
        this.nutrients = new HashMap<>();
        this.fallowSince = new HashMap<>();
    }

    // ============ CODEC ============

    public static final Codec<FarmlandNutrientData> CODEC = RecordCodecBuilder.create(instance ->
            instance.group(
                    Codec.unboundedMap(Codec.STRING, Codec.FLOAT)
                            .fieldOf("nutrients")
                            .forGetter(data -> {
                                // Map keys are written as the decimal string of the packed
                                // position because the map codec uses string keys. Decoding parses
                                // them back with Long.parseLong.
                                Map<String, Float> map = new HashMap<>();
                                data.nutrients.forEach((k, v) -> map.put(Long.toString(k), v));
                                return map;
                            }),
                    Codec.unboundedMap(Codec.STRING, Codec.LONG)
                            .fieldOf("fallow_since")
                            .forGetter(data -> {
                                Map<String, Long> map = new HashMap<>();
                                data.fallowSince.forEach((k, v) -> map.put(Long.toString(k), v));
                                return map;
                            })
            ).apply(instance, (nutrientMap, fallowMap) -> {
                FarmlandNutrientData data = new FarmlandNutrientData();
                nutrientMap.forEach((key, value) -> {
                    // A key that does not parse as a long is dropped on its own, so one bad entry
                    // does not fail the whole load.
                    try { data.nutrients.put(Long.parseLong(key), value); }
                    catch (NumberFormatException ignored) {}
                });
                fallowMap.forEach((key, value) -> {
                    try { data.fallowSince.put(Long.parseLong(key), value); }
                    catch (NumberFormatException ignored) {}
                });
                return data;
            })
    );

    public static final SavedDataType<FarmlandNutrientData> TYPE = new SavedDataType<>(
            Identifier.fromNamespaceAndPath("calories", "farmland_nutrients"),
            FarmlandNutrientData::new,
            CODEC,
            DataFixTypes.LEVEL
    );

    // ============ NUTRIENT LOGIC ============

    /**
     * Get the raw stored nutrient value for a position.
     * Returns 100 (full) if the position is not tracked yet.
     */
    public float getRawNutrients(long packedPos) {
        // A position with no entry counts as fully fertile.
        return nutrients.getOrDefault(packedPos, 100.0f);
    }

    /**
     * Get effective nutrient value for a position at the current world time.
     * If the plant is removed (fallow), recovery is calculated lazily here.
     *
     * @param packedPos The BlockPos packed as long
     * @param worldTime Current world tick
     * @return Effective nutrient value (at most 100)
     */
    public float getEffectiveNutrients(long packedPos, long worldTime) {
        float base = getRawNutrients(packedPos);

        Long fallow = fallowSince.get(packedPos);
        // A negative marker is treated the same as no marker: the position counts as planted and
        // gets no recovery.
        if (fallow != null && fallow >= 0) {
            // Calculate lazy recovery based on elapsed fallow time
            long elapsed = worldTime - fallow;
            // If world time is not past the fallow tick, nothing is added. For example, 12,000
            // ticks elapsed with a rate of 10 per day adds 0.5 * 10 = 5.
            if (elapsed > 0) {
                float recoveryDays = elapsed / (float) TICKS_PER_DAY;
                base += recoveryDays * CaloriesConfig.NUTRIENT_RECOVERY_PER_DAY;
            }
        }
        // Only the upper bound is applied here. Stored values are already floored at 0 by
        // setNutrients.
        return Math.min(base, 100.0f);
    }

    /**
     * Set nutrient level for a position, clamped to 0-100.
     */
    public void setNutrients(long packedPos, float value) {
        nutrients.put(packedPos, Math.max(0, Math.min(100, value)));
        setDirty();
    }

    /**
     * Mark a position as fallow (no plant currently planted).
     *
     * @param packedPos The BlockPos packed as long
     * @param worldTime Current world tick
     */
    public void setFallowSince(long packedPos, long worldTime) {
        // This overwrites any earlier fallow tick, which restarts recovery from worldTime. Call
        // finalizeRecoveryAndGet first to keep recovery that has built up.
        fallowSince.put(packedPos, worldTime);
        setDirty();
    }

    /**
     * Mark a position as planted (remove fallow marker).
     */
    public void clearFallow(long packedPos) {
        // The data is marked dirty only when a marker was actually removed.
        if (fallowSince.remove(packedPos) != null) {
            setDirty();
        }
    }

    /**
     * Finalize recovery: write effective value to storage, clear fallow marker.
     *
     * @return The effective nutrient value that was stored
     */
    public float finalizeRecoveryAndGet(long packedPos, long worldTime) {
        // The effective value must be read before the marker is removed, otherwise the accumulated
        // recovery would be lost.
        float effective = getEffectiveNutrients(packedPos, worldTime);
        nutrients.put(packedPos, effective);
        fallowSince.remove(packedPos);
        setDirty();
        return effective;
    }

    // ============ ACCESS ============

    public static FarmlandNutrientData get(ServerLevel level) {
        // The first call for a level loads from disk, or builds an empty instance through TYPE's
        // factory.
        return level.getDataStorage().computeIfAbsent(TYPE);
    }
}
