package net.sysania.calories.crop;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.FarmlandBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.sysania.calories.config.CaloriesConfig;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Custom crop growth system:
 *
 * 1. Absolute timers: growth is based on world time elapsed since
 *    planting, not on random ticks.
 *
 * 2. Nutrient consumption: each growth cycle drains 90–95 nutrient points
 *    from the soil, scaled by growth progress when the crop is removed.
 *
 * 3. Fallow: when a crop dies or is removed, the remaining nutrients are
 *    written back to the farmland and a fallow period starts.
 *
 * 4. Per-crop variance: ±20% multiplier on growth time, deterministic
 *    per location.
 *
 * Per-tick growth and catch-up sweeps both call updateCropState().
 * Chunk-load catch-up is queued and processed later.
 */
public class CropGrowthHandler {

    private static final Logger LOG = LoggerFactory.getLogger("calories-crops");
    private static final long TICKS_PER_DAY = 24000;

    /**
     * Only the chunk's block X/Z bounds are kept, not the chunk itself.
     */
    private record PendingChunk(ServerLevel level, int minX, int maxX, int minZ, int maxZ) {}

    /**
     * Guarded by synchronizing on itself. onChunkLoad adds entries and processPendingChunks drains
     * them.
     */
    private static final List<PendingChunk> pendingChunks = new ArrayList<>();

    /**
     * Returns false for every block when the feature is off, so every custom-crop check in this
     * class switches off with it.
     */
    public static boolean isCustomCrop(Block block) {
        if (!CaloriesConfig.CROP_GROWTH_ENABLED) return false;
        return block == Blocks.WHEAT
            || block == Blocks.POTATOES
            || block == Blocks.CARROTS
            || block == Blocks.BEETROOTS;
    }

    /**
     * Blocks other than the four listed use the default.
     */
    public static float getGrowthDays(Block block) {
        if (block == Blocks.WHEAT) return CaloriesConfig.WHEAT_GROWTH_DAYS;
        if (block == Blocks.POTATOES) return CaloriesConfig.POTATO_GROWTH_DAYS;
        if (block == Blocks.CARROTS) return CaloriesConfig.CARROT_GROWTH_DAYS;
        if (block == Blocks.BEETROOTS) return CaloriesConfig.BEETROOT_GROWTH_DAYS;
        return CaloriesConfig.DEFAULT_CROP_GROWTH_DAYS;
    }

    public static void handleCropTick(BlockState state, ServerLevel level, BlockPos pos) {
        Block block = state.getBlock();
        if (!(block instanceof CropBlock crop)) return;

        CropGrowthData data = CropGrowthData.get(level);
        long packedPos = pos.asLong();
        long worldTime = level.getOverworldClockTime();
        long plantedTime = data.getPlantedTime(packedPos);

        // The plantedTime read above is -1 here and is replaced below. On first sighting, planting
        // is back-dated so growth continues from the current vanilla age. For example, age 3 of 7
        // with 168000 total ticks gives progress of about 0.43, so planting is set about 72000
        // ticks back, stretched by the nutrient slowdown that later updates apply too.
        if (!data.hasPlantedTime(packedPos)) {
            // Capture nutrients at planting time.
            // Deferred nutrient recovery is finalized here.
            BlockPos farmlandPos = pos.below();
            FarmlandNutrientData farmData = FarmlandNutrientData.get(level);
            float nutrients = farmData.finalizeRecoveryAndGet(
                farmlandPos.asLong(), worldTime);
            data.setNutrientsAtPlanting(packedPos, nutrients);

            // First tick: calculate simulated planting time from vanilla age
            int currentAge = crop.getAge(state);
            int maxAge = crop.getMaxAge();
            float growthDays = getGrowthDays(block);
            float randomFactor = getGrowthModifier(pos);
            long totalGrowthTicks = (long) (growthDays * TICKS_PER_DAY * randomFactor * getNutrientSlowdown(nutrients, pos));
            float progress = maxAge > 0 ? (float) currentAge / maxAge : 0f;
            plantedTime = worldTime - (long) (progress * totalGrowthTicks);
            data.setPlantedTime(packedPos, plantedTime);
            return; // No visual update this tick — just bookkeeping
        }

        updateCropState(level, pos, crop, state, data, packedPos, plantedTime, worldTime);
    }

    public static void onBonemeal(ServerLevel level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        if (!(state.getBlock() instanceof CropBlock) || !isCustomCrop(state.getBlock())) return;

        BlockPos farmlandPos = pos.below();
        if (!(level.getBlockState(farmlandPos).getBlock() instanceof FarmlandBlock)) return;

        // Check if crop is already planted
        CropGrowthData cropData = CropGrowthData.get(level);
        long packedCrop = pos.asLong();
        // A tracked crop takes the boost on its snapshot, capped at 100. Every growth and nutrient
        // calculation reads that snapshot, so the boost also shortens the remaining growth.
        if (cropData.hasPlantedTime(packedCrop)) {
            // Crop is tracked — raise its planting-time nutrient snapshot
            float current = cropData.getNutrientsAtPlanting(packedCrop);
            cropData.setNutrientsAtPlanting(packedCrop,
                Math.min(current + CaloriesConfig.BONEMEAL_NUTRIENT_AMOUNT, 100.0f));
        } else {
            // Untracked crop — boost soil directly and reset fallow
            FarmlandNutrientData farmData = FarmlandNutrientData.get(level);
            long packedFarm = farmlandPos.asLong();
            long worldTime = level.getOverworldClockTime();
            float current = farmData.getEffectiveNutrients(packedFarm, worldTime);
            farmData.setNutrients(packedFarm,
                Math.min(current + CaloriesConfig.BONEMEAL_NUTRIENT_AMOUNT, 100.0f));
            farmData.clearFallow(packedFarm);
        }
    }

    public static void onChunkLoad(ServerLevel level, LevelChunk chunk) {
        if (!CaloriesConfig.CROP_GROWTH_ENABLED) return;
        // A chunk load only records bounds; the scan runs later from processPendingChunks.
        synchronized (pendingChunks) {
            pendingChunks.add(new PendingChunk(
                level,
                chunk.getPos().getMinBlockX(), chunk.getPos().getMaxBlockX(),
                chunk.getPos().getMinBlockZ(), chunk.getPos().getMaxBlockZ()));
        }
    }

    public static void processPendingChunks() {
        List<PendingChunk> toProcess;
        // Copy and clear under the lock, then scan without holding it, so chunks loaded during the
        // scan wait for the next call.
        synchronized (pendingChunks) {
            if (pendingChunks.isEmpty()) return;
            toProcess = new ArrayList<>(pendingChunks);
            pendingChunks.clear();
        }
        for (PendingChunk pc : toProcess) {
            // A failing chunk is logged and not requeued; the remaining chunks still run.
            try { catchUpChunk(pc.level, pc.minX, pc.maxX, pc.minZ, pc.maxZ); }
            catch (Exception e) {
                LOG.warn("Error during crop catch-up for chunk [{}, {}]",
                    pc.minX, pc.minZ, e);
            }
        }
    }

    private static int sweepCounter = 0;

    public static void tickCropGrowth(ServerLevel level) {
        if (!CaloriesConfig.CROP_GROWTH_ENABLED) return;
        // Full-map growth sweep runs once every 20 calls, not every tick.
        if (++sweepCounter < 20) return;
        sweepCounter = 0;

        CropGrowthData data = CropGrowthData.get(level);
        if (data.getAllPositions().isEmpty()) return;
        long worldTime = level.getOverworldClockTime();

        Set<Long> toRemove = new HashSet<>();

        // Iterate a copy, because updateCropState removes dead crops from the live set.
        for (long packedPos : new HashSet<>(data.getAllPositions())) {
            BlockPos cropPos = BlockPos.of(packedPos);
            // Unloaded crops keep their entry and are caught up when their chunk loads.
            if (!level.isLoaded(cropPos)) continue;

            BlockState state = level.getBlockState(cropPos);
            // Tracking for positions that no longer hold a custom crop is dropped after the loop.
            if (!(state.getBlock() instanceof CropBlock crop) || !isCustomCrop(state.getBlock())) {
                toRemove.add(packedPos);
                continue;
            }

            long plantedTime = data.getPlantedTime(packedPos);
            updateCropState(level, cropPos, crop, state, data, packedPos, plantedTime, worldTime);
        }

        for (long pos : toRemove) data.remove(pos);
    }

    private static void catchUpChunk(ServerLevel level, int minX, int maxX, int minZ, int maxZ) {
        CropGrowthData data = CropGrowthData.get(level);
        if (data.getAllPositions().isEmpty()) return;
        long worldTime = level.getOverworldClockTime();

        Set<Long> toRemove = new HashSet<>();

        // Scans every tracked position and keeps those inside the chunk's X/Z bounds at any
        // height, so the cost per loaded chunk grows with the total number of tracked crops.
        for (long packedPos : new HashSet<>(data.getAllPositions())) {
            BlockPos cropPos = BlockPos.of(packedPos);
            if (cropPos.getX() < minX || cropPos.getX() > maxX
                || cropPos.getZ() < minZ || cropPos.getZ() > maxZ) continue;

            // There is no isLoaded check here, since the chunk was loaded when it was queued.
            BlockState state = level.getBlockState(cropPos);
            if (!(state.getBlock() instanceof CropBlock crop) || !isCustomCrop(state.getBlock())) {
                toRemove.add(packedPos);
                continue;
            }

            long plantedTime = data.getPlantedTime(packedPos);
            updateCropState(level, cropPos, crop, state, data, packedPos, plantedTime, worldTime);
        }

        for (long pos : toRemove) data.remove(pos);
    }

    public static void onCropPlaced(ServerLevel level, BlockPos pos) {
        if (!CaloriesConfig.CROP_GROWTH_ENABLED) return;
        BlockState state = level.getBlockState(pos);
        if (!(state.getBlock() instanceof CropBlock) || !isCustomCrop(state.getBlock())) return;

        long worldTime = level.getOverworldClockTime();
        CropGrowthData data = CropGrowthData.get(level);
        data.setPlantedTime(pos.asLong(), worldTime);

        // Snapshot soil nutrients at planting.
        // Also finalize any deferred nutrient recovery.
        BlockPos farmlandPos = pos.below();
        FarmlandNutrientData farmData = FarmlandNutrientData.get(level);
        long packedFarm = farmlandPos.asLong();
        float nutrients = farmData.finalizeRecoveryAndGet(packedFarm, worldTime);
        data.setNutrientsAtPlanting(pos.asLong(), nutrients);
    }

    public static void onCropRemoved(ServerLevel level, BlockPos pos) {
        // Calculate remaining nutrients from the planting-time snapshot
        // and the crop's growth progress at removal time.
        CropGrowthData data = CropGrowthData.get(level);
        long packedPos = pos.asLong();

        if (data.hasPlantedTime(packedPos)) {
            long worldTime = level.getOverworldClockTime();
            long plantedTime = data.getPlantedTime(packedPos);
            float nutrientsAtPlanting = data.getNutrientsAtPlanting(packedPos);

            // The block still present decides progress. If it is no longer a custom crop, progress
            // stays 0 and the whole snapshot returns to the soil.
            Block block = level.getBlockState(pos).getBlock();
            float progress = 0;
            if (isCustomCrop(block)) {
                float growthDays = getGrowthDays(block);
                float randomFactor = getGrowthModifier(pos);
                float nutrientSlowdown = getNutrientSlowdown(nutrientsAtPlanting, pos);
                long totalGrowthTicks = (long) (growthDays * TICKS_PER_DAY * randomFactor * nutrientSlowdown);
                long elapsed = worldTime - plantedTime;
                if (elapsed > 0 && totalGrowthTicks > 0) {
                    progress = Math.min((float) elapsed / totalGrowthTicks, 1.0f);
                }
            }

            float totalConsumption = getNutrientConsumption(pos);
            // For example, snapshot 80, consumption 92 and half grown gives 80 - 46 = 34. The
            // result never goes below 0.
            float remainingNutrients = Math.max(0, nutrientsAtPlanting - totalConsumption * progress);

            // Write remaining nutrients to the farmland and start fallow
            // for regeneration.
            BlockPos farmlandPos = pos.below();
            FarmlandNutrientData farmData = FarmlandNutrientData.get(level);
            long packedFarm = farmlandPos.asLong();
            farmData.setNutrients(packedFarm, remainingNutrients);
            // Fallow starts now, so regeneration is measured from removal.
            farmData.setFallowSince(packedFarm, worldTime);
        }

        // Remove crop tracking data — must come after reading from it
        data.remove(packedPos);
    }

    private static void updateCropState(ServerLevel level, BlockPos pos, CropBlock crop,
                                         BlockState currentState, CropGrowthData data,
                                         long packedPos, long plantedTime, long worldTime) {
        long elapsed = worldTime - plantedTime;
        // World time is behind planting, for example after the time was set back. Leave the crop
        // as it is until time catches up.
        if (elapsed < 0) return;

        float growthDays = getGrowthDays(currentState.getBlock());
        float randomFactor = getGrowthModifier(pos);
        float nutrientSlowdown = getNutrientSlowdown(
            data.getNutrientsAtPlanting(packedPos), pos);
        long totalGrowthTicks = (long) (growthDays * TICKS_PER_DAY * randomFactor * nutrientSlowdown);
        // Death comes CROP_DEATH_DAYS after full growth, on the slowed timeline.
        long deathTicks = totalGrowthTicks + (long) (CaloriesConfig.CROP_DEATH_DAYS * TICKS_PER_DAY);
        int maxAge = crop.getMaxAge();

        // A dead crop is charged a full cycle's consumption, the remainder is written back, fallow
        // starts and nothing drops.
        if (elapsed >= deathTicks) {
            // Crop died — remaining fertility after a full cycle's consumption
            float nutrientsAtPlanting = data.getNutrientsAtPlanting(packedPos);
            float totalConsumption = getNutrientConsumption(pos);
            float remainingNutrients = Math.max(0, nutrientsAtPlanting - totalConsumption);

            BlockPos farmlandPos = pos.below();
            FarmlandNutrientData farmData = FarmlandNutrientData.get(level);
            farmData.setNutrients(farmlandPos.asLong(), remainingNutrients);
            farmData.setFallowSince(farmlandPos.asLong(), worldTime);

            level.destroyBlock(pos, false); // drop_items=false
            // Removes from the live set; this is why the sweeps iterate copies.
            data.remove(packedPos);
            return;
        }

        int expectedAge;
        if (elapsed >= totalGrowthTicks) {
            expectedAge = maxAge;
        } else {
            float progress = (float) elapsed / totalGrowthTicks;
            // Age is the floor of progress: halfway through 7 stages gives age 3. maxAge is
            // reached only once elapsed reaches the total.
            expectedAge = Math.min((int) (progress * maxAge), maxAge);
        }

        int currentAge = crop.getAge(currentState);
        if (expectedAge != currentAge) {
            // Set only on change, to avoid a block update on every sweep. UPDATE_CLIENTS sends the
            // change to clients.
            level.setBlock(pos, crop.getStateForAge(expectedAge), Block.UPDATE_CLIENTS);
        }
    }

    /**
     * Growth rate slowdown based on average soil nutrients during growth.
     * Richer soil → less slowdown. Empty soil → up to 50% slower.
     */
    private static float getNutrientSlowdown(float nutrientsAtPlanting, BlockPos pos) {
        float consumption = getNutrientConsumption(pos);
        // The average over the cycle is taken as the snapshot minus half the consumption. For
        // example, 100 with consumption 90 gives an average of 55 and a factor of 1.225; empty
        // soil gives 1.5.
        float avgNutrients = Math.max(0, nutrientsAtPlanting - consumption * 0.5f);
        return 1.0f + 0.5f * (1.0f - avgNutrients / 100.0f);
    }

    /**
     * Per-crop growth modifier: ±20% variance, calculated from BlockPos hash.
     * Returns a value between 0.8 and 1.2.
     */
    private static float getGrowthModifier(BlockPos pos) {
        long hash = pos.asLong();
        hash = (hash >>> 16 ^ hash) * 0x45d9f3b;
        hash = (hash >>> 16 ^ hash) * 0x45d9f3b;
        hash = (hash >>> 16 ^ hash);
        // The low 16 bits are scaled to 0..1, so 0 gives 0.8 and 65535 gives 1.2.
        float normalized = (hash & 0xFFFF) / 65535.0f;
        return 0.8f + 0.4f * normalized;
    }

    /**
     * Get growth progress as a percentage (0–100).
     * For tracked crops: time-based.
     * For untracked crops: based on vanilla age block state.
     * Returns -1 for non-crop blocks.
     */
    public static float getGrowthPercent(ServerLevel level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        if (!(state.getBlock() instanceof CropBlock) || !isCustomCrop(state.getBlock())) {
            return -1.0f;
        }

        CropGrowthData data = CropGrowthData.get(level);
        if (!data.hasPlantedTime(pos.asLong())) {
            // Crop exists but no planting time recorded.
            // Fall back to current vanilla age as percentage.
            CropBlock crop = (CropBlock) state.getBlock();
            // A maxAge of 0 yields 0% instead of dividing by zero.
            int maxAge = crop.getMaxAge();
            return maxAge > 0 ? (float) crop.getAge(state) / maxAge * 100.0f : 0.0f;
        }

        long plantedTime = data.getPlantedTime(pos.asLong());
        long worldTime = level.getOverworldClockTime();
        long elapsed = worldTime - plantedTime;
        if (elapsed < 0) return 0.0f;

        float growthDays = getGrowthDays(state.getBlock());
        float randomFactor = getGrowthModifier(pos);
        float nutrientSlowdown = getNutrientSlowdown(data.getNutrientsAtPlanting(pos.asLong()), pos);
        long totalGrowthTicks = (long) (growthDays * TICKS_PER_DAY * randomFactor * nutrientSlowdown);

        // Uses the same timeline as updateCropState, capped at 100 once fully grown.
        float percent = (float) elapsed / totalGrowthTicks * 100.0f;
        return Math.min(percent, 100.0f);
    }

    /**
     * Nutrient consumption per growth cycle: 90–95 points,
     * determined by a stable hash (BlockPos XOR odd constant).
     */
    private static float getNutrientConsumption(BlockPos pos) {
        // The XOR makes this a different hash of the position from getGrowthModifier's, so
        // consumption does not simply follow the growth modifier.
        long hash = pos.asLong() ^ 0x9e3779b97f4a7c15L;
        hash = (hash >>> 16 ^ hash) * 0x45d9f3b;
        hash = (hash >>> 16 ^ hash) * 0x45d9f3b;
        hash = (hash >>> 16 ^ hash);
        float normalized = (hash & 0xFFFF) / 65535.0f;
        // Normalized 0 gives 90 and 1 gives 95.
        return 90.0f + 5.0f * normalized;
    }

    /**
     * Get the current nutrient level for dashboard display.
     * For crops: remaining nutrients based on growth progress.
     * For farmland: the crop's value if one grows on it, otherwise the
     * regenerated level accounting for fallow time.
     * Returns -1 for non-applicable blocks.
     */
    public static float getNutrientPercent(ServerLevel level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        long worldTime = level.getOverworldClockTime();

        // If it's a Calories crop, return remaining nutrients based on growth
        if (state.getBlock() instanceof CropBlock && isCustomCrop(state.getBlock())) {
            CropGrowthData cropData = CropGrowthData.get(level);
            long packedCrop = pos.asLong();

            if (cropData.hasPlantedTime(packedCrop)) {
                float nutrientsAtPlanting = cropData.getNutrientsAtPlanting(packedCrop);
                long plantedTime = cropData.getPlantedTime(packedCrop);
                long elapsed = worldTime - plantedTime;

                float progress = 0;
                if (elapsed > 0) {
                    float growthDays = getGrowthDays(state.getBlock());
                    float randomFactor = getGrowthModifier(pos);
                    float nutrientSlowdown = getNutrientSlowdown(nutrientsAtPlanting, pos);
                    long totalGrowthTicks = (long) (growthDays * TICKS_PER_DAY * randomFactor * nutrientSlowdown);
                    // Same progress formula as onCropRemoved, so the shown value is what removing
                    // the crop now would write back.
                    progress = Math.min((float) elapsed / totalGrowthTicks, 1.0f);
                }

                float totalConsumption = getNutrientConsumption(pos);
                return Math.max(0, nutrientsAtPlanting - totalConsumption * progress);
            }

            // Untracked crop — fall back to farmland nutrients
            BlockPos farmlandPos = pos.below();
            if (level.getBlockState(farmlandPos).getBlock() instanceof FarmlandBlock) {
                FarmlandNutrientData farmData = FarmlandNutrientData.get(level);
                return farmData.getEffectiveNutrients(farmlandPos.asLong(), worldTime);
            }
            return -1.0f;
        }

        // Farmland: defer to a Calories crop above, otherwise show its regenerated level
        if (state.getBlock() instanceof FarmlandBlock) {
            BlockPos cropPos = pos.above();
            BlockState aboveState = level.getBlockState(cropPos);
            if (aboveState.getBlock() instanceof CropBlock && isCustomCrop(aboveState.getBlock())) {
                // Farmland under a custom crop shows the crop's value. This recurses at most one
                // level, since the crop branch does not recurse.
                return getNutrientPercent(level, cropPos);
            }
            FarmlandNutrientData farmData = FarmlandNutrientData.get(level);
            return farmData.getEffectiveNutrients(pos.asLong(), worldTime);
        }

        return -1.0f;
    }
}
