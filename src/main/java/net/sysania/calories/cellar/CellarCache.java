/*
 * Caches cellar evaluations per dimension and block position so repeated lookups skip the flood
 * fill. get reuses a stored result while it is younger than the tick lifetime, and otherwise
 * re-evaluates and stores the result with the current tick; invalidateNear and clear drop entries
 * early.
 */
package net.sysania.calories.cellar;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public class CellarCache {

    private static final int MAX_CACHE_SIZE = 256;
    private static final long CACHE_TTL_TICKS = 1200; // 60 seconds

    private record CacheKey(ResourceKey<Level> dimension, long packedPos) {}
    private record CacheEntry(CellarEvaluator.CellarResult result, long timestamp) {}

    /**
     * With access order on, each get moves its key to the tail, and a put that grows the map past
     * MAX_CACHE_SIZE evicts the head, so the least recently used entry goes first.
     */
    private static final LinkedHashMap<CacheKey, CacheEntry> CACHE = new LinkedHashMap<>(64, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<CacheKey, CacheEntry> eldest) {
            return size() > MAX_CACHE_SIZE;
        }
    };

    public static CellarEvaluator.CellarResult get(Level level, BlockPos pos) {
        CacheKey key = new CacheKey(level.dimension(), pos.asLong());
        long currentTick = level.getGameTime();

        CacheEntry entry = CACHE.get(key);
        // An entry stored at tick 1000 is returned at tick 2199, but at 2200 the position is
        // re-evaluated and the entry overwritten.
        if (entry != null && (currentTick - entry.timestamp) < CACHE_TTL_TICKS) {
            return entry.result;
        }

        CellarEvaluator.CellarResult result = CellarEvaluator.evaluate(level, pos);
        CACHE.put(key, new CacheEntry(result, currentTick));
        return result;
    }

    public static void invalidateNear(ResourceKey<Level> dimension, BlockPos pos, int radius) {
        long px = pos.getX(), py = pos.getY(), pz = pos.getZ();
        long radiusSq = (long) radius * radius;

        CACHE.entrySet().removeIf(entry -> {
            if (!entry.getKey().dimension().equals(dimension)) return false;
            BlockPos cached = BlockPos.of(entry.getKey().packedPos());
            long dx = cached.getX() - px;
            long dy = cached.getY() - py;
            long dz = cached.getZ() - pz;
            // Sphere test on squared distances: with radius 8 (64), an entry offset by (4,4,4)
            // gives 48 and is removed, while one at (5,5,5) gives 75 and stays.
            return (dx * dx + dy * dy + dz * dz) <= radiusSq;
        });
    }

    public static void clear() {
        CACHE.clear();
    }
}
