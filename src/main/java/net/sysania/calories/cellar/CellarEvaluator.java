/*
 * Decides whether a position sits in an enclosed room and how well that room preserves food.
 * evaluate flood-fills open blocks from the position through face neighbors, treating solid blocks
 * and closed doors, trapdoors and fence gates as walls. It gives up once the filled region's
 * bounding box or block count outgrows the configured limit. For an enclosed room it samples sky
 * light around the box, and the preservation multiplier falls as the sky-lit share rises.
 */
package net.sysania.calories.cellar;

import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.Queue;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.FenceGateBlock;
import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.sysania.calories.config.CaloriesConfig;

public class CellarEvaluator {

    /**
     * INVALID carries a neutral multiplier of 1.0, so CellarContainerUpdater applies
     * preservationMultiplier without checking valid.
     */
    public record CellarResult(boolean valid, float preservationMultiplier, int roomSize, float skyLightRatio) {
        public static final CellarResult INVALID = new CellarResult(false, 1.0f, 0, 1.0f);
    }

    public static CellarResult evaluate(Level level, BlockPos pos) {
        if (!CaloriesConfig.CELLAR_ENABLED) return CellarResult.INVALID;

        int maxSize = CaloriesConfig.CELLAR_MAX_ROOM_SIZE;
        int maxVolume = maxSize * maxSize * maxSize;

        Set<BlockPos> interior = new HashSet<>();
        Queue<BlockPos> queue = new ArrayDeque<>();

        BlockState startState = level.getBlockState(pos);
        BlockPos startPos;
        // A start position that counts as a wall cannot seed the fill, so the fill starts one
        // block up; if that block is also a wall, there is no room to measure.
        if (isSolidForCellar(startState)) {
            // Container block is inside the wall — start from block above
            BlockPos above = pos.above();
            if (isSolidForCellar(level.getBlockState(above))) {
                return CellarResult.INVALID; // both container and above are solid
            }
            startPos = above;
        } else {
            startPos = pos;
        }

        queue.add(startPos);
        interior.add(startPos);

        // The bounds widen with each added block and later define the region sampled for sky
        // light.
        int minX = startPos.getX(), maxX = startPos.getX();
        int minY = startPos.getY(), maxY = startPos.getY();
        int minZ = startPos.getZ(), maxZ = startPos.getZ();

        boolean enclosed = true;

        while (!queue.isEmpty()) {
            BlockPos current = queue.poll();

            for (BlockPos neighbor : getNeighbors(current)) {
                if (interior.contains(neighbor)) continue;

                BlockState state = level.getBlockState(neighbor);
                if (isSolidForCellar(state)) continue;

                interior.add(neighbor);
                queue.add(neighbor);

                int nx = neighbor.getX(), ny = neighbor.getY(), nz = neighbor.getZ();
                minX = Math.min(minX, nx); maxX = Math.max(maxX, nx);
                minY = Math.min(minY, ny); maxY = Math.max(maxY, ny);
                minZ = Math.min(minZ, nz); maxZ = Math.max(maxZ, nz);

                // Any axis span past maxSize marks the space as not enclosed: with maxSize 8,
                // reaching from x 0 to x 8 spans 9 and stops the fill.
                if ((maxX - minX + 1) > maxSize || (maxY - minY + 1) > maxSize || (maxZ - minZ + 1) > maxSize) {
                    enclosed = false;
                    break;
                }
                if (interior.size() > maxVolume) {
                    enclosed = false;
                    break;
                }
            }
            // The break above only leaves the neighbor loop; this one ends the fill.
            if (!enclosed) break;
        }

        if (!enclosed || interior.isEmpty()) return CellarResult.INVALID;

        int scanRadius = CaloriesConfig.CELLAR_MAX_SKY_LIGHT_DISTANCE;
        float skyLightRatio = computeSkyLightRatio(level, minX, minY, minZ, maxX, maxY, maxZ, scanRadius);

        float maxMult = CaloriesConfig.CELLAR_MAX_PRESERVATION;
        // Blends linearly from maxMult in full darkness down to 1.0 when every sample is sky-lit:
        // maxMult 3 with a ratio of 0.25 gives 1 + 2 × 0.75 = 2.5.
        float multiplier = 1.0f + (maxMult - 1.0f) * (1.0f - skyLightRatio);

        return new CellarResult(true, multiplier, interior.size(), skyLightRatio);
    }

    private static float computeSkyLightRatio(Level level, int minX, int minY, int minZ, int maxX, int maxY, int maxZ, int radius) {
        // Samples reach radius blocks past the room on every side, so a 1×2×1 room with radius 2
        // reads 5×6×5 = 150 positions.
        int eMinX = minX - radius, eMinY = minY - radius, eMinZ = minZ - radius;
        int eMaxX = maxX + radius, eMaxY = maxY + radius, eMaxZ = maxZ + radius;

        int totalBlocks = 0;
        int skyLitBlocks = 0;
        BlockPos.MutableBlockPos mutable = new BlockPos.MutableBlockPos();

        for (int x = eMinX; x <= eMaxX; x++) {
            for (int y = eMinY; y <= eMaxY; y++) {
                for (int z = eMinZ; z <= eMaxZ; z++) {
                    totalBlocks++;
                    mutable.set(x, y, z);
                    if (level.getBrightness(LightLayer.SKY, mutable) > 0) {
                        skyLitBlocks++;
                    }
                }
            }
        }

        if (totalBlocks == 0) return 0.0f;
        return (float) skyLitBlocks / totalBlocks;
    }

    private static boolean isSolidForCellar(BlockState state) {
        if (state.isSolidRender()) return true;
        if (state.getBlock() instanceof DoorBlock
                || state.getBlock() instanceof TrapDoorBlock
                || state.getBlock() instanceof FenceGateBlock) {
            // Openable blocks wall the room only while closed, so an open door lets the fill
            // escape.
            return !state.getValue(BlockStateProperties.OPEN);
        }
        return false;
    }

    /**
     * Only the six face neighbors are used, so blocks touching diagonally still seal the room.
     */
    private static BlockPos[] getNeighbors(BlockPos pos) {
        return new BlockPos[]{
            pos.above(), pos.below(),
            pos.north(), pos.south(),
            pos.east(), pos.west()
        };
    }
}
