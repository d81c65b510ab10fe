/*
 * Refreshes food in containers near positions queued by scheduleUpdate, and applies them in
 * batches when processPending runs. Each queued position triggers a scan of the loaded chunks
 * within 8 blocks. Every container found gets its preservation multiplier from CellarCache. Each
 * spoilable food stack in it is migrated to game-time tracking if needed, turned into rotten flesh
 * once its freshness reaches zero, or moved over to the container's multiplier.
 */
package net.sysania.calories.cellar;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.chunk.LevelChunk;
import net.sysania.calories.registry.FoodCaloriesRegistry;
import net.sysania.calories.spoilage.FoodFreshnessHelper;
import net.sysania.calories.spoilage.FoodSpoilageRegistry;

public class CellarContainerUpdater {

    /**
     * A set of records, so scheduling the same level and position twice before processing queues a
     * single scan.
     */
    private static final Set<DeferredUpdate> PENDING = new HashSet<>();

    private record DeferredUpdate(ServerLevel level, BlockPos pos) {}

    public static void scheduleUpdate(ServerLevel level, BlockPos pos) {
        PENDING.add(new DeferredUpdate(level, pos.immutable()));
    }

    public static void processPending() {
        if (PENDING.isEmpty()) return;

        // Copying and then clearing means positions scheduled while the batch runs wait for the
        // next call, instead of changing the set being iterated.
        Set<DeferredUpdate> batch = new HashSet<>(PENDING);
        PENDING.clear();

        for (DeferredUpdate update : batch) {
            scanAndUpdateContainers(update.level(), update.pos(), 8);
        }
    }

    private static void scanAndUpdateContainers(ServerLevel level, BlockPos center, int radius) {
        long gameTime = level.getGameTime();
        long overworldClockTime = level.getOverworldClockTime();

        // The shift by 4 floors to chunk coordinates, negatives included: a center x of -3 with
        // radius 8 spans -11>>4 = -1 to 5>>4 = 0.
        int minCX = (center.getX() - radius) >> 4;
        int maxCX = (center.getX() + radius) >> 4;
        int minCZ = (center.getZ() - radius) >> 4;
        int maxCZ = (center.getZ() + radius) >> 4;

        for (int cx = minCX; cx <= maxCX; cx++) {
            for (int cz = minCZ; cz <= maxCZ; cz++) {
                if (!level.hasChunk(cx, cz)) continue;
                LevelChunk chunk = level.getChunk(cx, cz);

                for (BlockEntity be : chunk.getBlockEntities().values()) {
                    if (!(be instanceof Container container)) continue;

                    BlockPos bePos = be.getBlockPos();
                    // The chunk loop covers a square, but only containers within a Manhattan
                    // distance of radius from the center are updated.
                    if (bePos.distManhattan(center) > radius) continue;

                    CellarEvaluator.CellarResult result = CellarCache.get(level, bePos);
                    float multiplier = result.preservationMultiplier();

                    for (int i = 0; i < container.getContainerSize(); i++) {
                        ItemStack stack = container.getItem(i);
                        if (stack.isEmpty()) continue;
                        if (!FoodCaloriesRegistry.isFood(stack.getItem())) continue;
                        if (!FoodSpoilageRegistry.canSpoil(stack.getItem())) continue;

                        if (FoodFreshnessHelper.needsMigration(stack)) {
                            FoodFreshnessHelper.migrateToGameTime(stack, gameTime, overworldClockTime);
                        }

                        if (FoodFreshnessHelper.hasCreatedTime(stack)) {
                            float freshness = FoodFreshnessHelper.getFreshness(stack, gameTime);
                            if (freshness <= 0.0f) {
                                // The rotten flesh keeps the stack count, and the continue skips
                                // the multiplier step for that slot.
                                container.setItem(i, new ItemStack(Items.ROTTEN_FLESH, stack.getCount()));
                                continue;
                            }
                        }

                        float current = FoodFreshnessHelper.getDecayMultiplier(stack);
                        // Stacks whose multiplier is already within 0.01 of the cellar value are
                        // left untouched.
                        if (Math.abs(current - multiplier) > 0.01f) {
                            FoodFreshnessHelper.transitionDecayMultiplier(stack, multiplier, gameTime);
                        }
                    }
                }
            }
        }
    }
}
