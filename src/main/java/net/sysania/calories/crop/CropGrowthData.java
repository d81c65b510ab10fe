/*
 * Stores, per packed crop position, a planting time and the soil nutrient level captured at
 * planting, and saves both with the level. Callers get the shared instance through get. Each
 * setter and any remove that changes something calls setDirty, which marks the data for saving.
 * remove clears both maps for a position together, so a crop's two entries are dropped at once.
 */
package net.sysania.calories.crop;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.datafix.DataFixTypes;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

/**
 * Persists crop planting timestamps and nutrient snapshots at planting time.
 *
 * We store:
 *   - plantedTime: absolute world time when the crop was planted
 *   - nutrientsAtPlanting: the soil nutrient level when the crop was planted
 *
 * Both are keyed by packed BlockPos (BlockPos.asLong()).
 */
public class CropGrowthData extends SavedData {

    /** Packed BlockPos -> world time when planted */
    private final Map<Long, Long> cropTimestamps = new HashMap<>();
    /** Packed BlockPos -> nutrient level at planting */
    private final Map<Long, Float> nutrientsAtPlanting = new HashMap<>();

    /**
     * Map keys are written as decimal strings; for example, key -5 is saved as "-5" and parsed
     * back on load.
     */
    public static final Codec<CropGrowthData> CODEC = RecordCodecBuilder.create(
        instance -> instance.group(
            Codec.unboundedMap(Codec.STRING, Codec.LONG).fieldOf("crops")
                .forGetter(data -> {
                    Map<String, Long> map = new HashMap<>();
                    data.cropTimestamps.forEach((k, v) -> map.put(Long.toString(k), v));
                    return map;
                }),
            Codec.unboundedMap(Codec.STRING, Codec.FLOAT).optionalFieldOf("nutrients_at_planting", Map.of())
                .forGetter(data -> {
                    Map<String, Float> map = new HashMap<>();
                    data.nutrientsAtPlanting.forEach((k, v) -> map.put(Long.toString(k), v));
                    return map;
                })
        ).apply(instance, (cropMap, nutrientMap) -> {
            CropGrowthData data = new CropGrowthData();
            cropMap.forEach((k, v) -> {
                // A key that does not parse as a long is skipped, so only that entry is lost.
                try { data.cropTimestamps.put(Long.parseLong(k), v); }
                catch (NumberFormatException ignored) {}
            });
            nutrientMap.forEach((k, v) -> {
                try { data.nutrientsAtPlanting.put(Long.parseLong(k), v); }
                catch (NumberFormatException ignored) {}
            });
            return data;
        })
    );

    public static final SavedDataType<CropGrowthData> TYPE = new SavedDataType<>(
        Identifier.fromNamespaceAndPath("calories", "crop_growth"),
        CropGrowthData::new,
        CODEC,
        DataFixTypes.LEVEL
    );

    public boolean hasPlantedTime(long packedPos) {
        return cropTimestamps.containsKey(packedPos);
    }

    public long getPlantedTime(long packedPos) {
        // -1 means no entry, so use hasPlantedTime to tell absence apart from a stored -1.
        return cropTimestamps.getOrDefault(packedPos, -1L);
    }

    public void setPlantedTime(long packedPos, long worldTime) {
        cropTimestamps.put(packedPos, worldTime);
        setDirty();
    }

    public void remove(long packedPos) {
        boolean changed = false;
        if (cropTimestamps.remove(packedPos) != null) changed = true;
        if (nutrientsAtPlanting.remove(packedPos) != null) changed = true;
        // Only marks dirty when either map actually lost an entry.
        if (changed) setDirty();
    }

    public float getNutrientsAtPlanting(long packedPos) {
        // With no snapshot, the soil counts as full (100).
        return nutrientsAtPlanting.getOrDefault(packedPos, 100.0f);
    }

    public void setNutrientsAtPlanting(long packedPos, float nutrients) {
        nutrientsAtPlanting.put(packedPos, nutrients);
        setDirty();
    }

    public Set<Long> getAllPositions() {
        // Returns the live key set of the timestamps map, so positions with only a nutrient entry
        // are left out; the sweeps copy it before removing entries.
        return cropTimestamps.keySet();
    }

    public static CropGrowthData get(ServerLevel level) {
        // Creates empty data through TYPE when none is stored for this level yet.
        return level.getDataStorage().computeIfAbsent(TYPE);
    }
}
