package net.sysania.calories.api;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.chunk.LevelChunk;
import net.sysania.calories.component.CaloriesComponents;
import net.sysania.calories.component.WaterAmountComponent;

/**
 * Simulates water bottle temperatures converging toward ambient temperature.
 * Uses Newton's law of cooling/heating:
 *
 *   T(t) = T_air + (T_bottle - T_air) * exp(-t / τ)
 *
 * Bottles in the player's inventory are scanned every second. Bottles in nearby
 * block entity inventories are scanned every second and drift toward the local
 * air temperature the same way.
 */
public class BottleTemperatureHandler {

    /** Scan interval for all bottle temperature updates (ticks). */
    public static final int UPDATE_INTERVAL_TICKS = 20;

    /** Thermal time constant in game ticks (6000 ticks = 6 game hours). */
    private static final double TAU_GAME_TICKS = 6000.0;

    /** Chunks around each player to scan for containers. */
    private static final int CONTAINER_SCAN_RADIUS_CHUNKS = 4;

    /**
     * Runs only on ticks where the player's tickCount is a multiple of 20. One air temperature is
     * used for all slots. Timestamps come from the overworld clock, so when the clock is skipped
     * forward, bottles catch up by the whole gap on the next scan.
     */
    public static void tickPlayer(ServerPlayer player) {
        if (player.tickCount % UPDATE_INTERVAL_TICKS != 0) return;

        long worldTime = player.level().getOverworldClockTime();
        float airTemp = TemperatureApi.calculateAirTemperature(player);
        Inventory inv = player.getInventory();
        for (int i = 0; i < inv.getContainerSize(); i++) {
            ItemStack stack = inv.getItem(i);
            if (!stack.isEmpty() && ThirstApi.isWaterBottle(stack)) {
                updateBottleTemperature(stack, airTemp, worldTime);
            }
        }
    }

    /**
     * Gated on the server tick count rather than a player's, so each level is scanned once per 20
     * ticks. With a radius of 4, each player covers a 9x9 block of 81 chunks.
     */
    public static void tickWorld(ServerLevel level) {
        if (level.getServer().getTickCount() % UPDATE_INTERVAL_TICKS != 0) return;
        long worldTime = level.getOverworldClockTime();
        Set<Long> visited = new HashSet<>();
        for (ServerPlayer player : level.players()) {
            ChunkPos center = player.chunkPosition();
            for (int dx = -CONTAINER_SCAN_RADIUS_CHUNKS; dx <= CONTAINER_SCAN_RADIUS_CHUNKS; dx++) {
                for (int dz = -CONTAINER_SCAN_RADIUS_CHUNKS; dz <= CONTAINER_SCAN_RADIUS_CHUNKS; dz++) {
                    int cx = center.x() + dx;
                    int cz = center.z() + dz;
                    long key = ChunkPos.pack(cx, cz);
                    // Overlapping player areas would otherwise rescan the same chunks. A second
                    // update in the same tick would see elapsed 0 and change nothing.
                    if (!visited.add(key)) continue;
                    // Only chunks that are already loaded are scanned.
                    if (!level.hasChunk(cx, cz)) continue;
                    LevelChunk chunk = level.getChunk(cx, cz);
                    for (BlockEntity be : chunk.getBlockEntities().values()) {
                        if (be instanceof Container container) {
                            equalizeContainer(level, be.getBlockPos(), container, worldTime);
                        }
                    }
                }
            }
        }
    }

    private static void equalizeContainer(Level level, BlockPos pos, Container container, long worldTime) {
        // Air temperature is taken at the container's own position, once per container.
        float airTemp = TemperatureApi.calculateAirTemperature(level, pos);
        for (int i = 0; i < container.getContainerSize(); i++) {
            ItemStack stack = container.getItem(i);
            if (!stack.isEmpty() && ThirstApi.isWaterBottle(stack)) {
                // Advance temperature by the proper exponential decay interval,
                // not a forced full snap. This ensures bottles that moved between
                // environments continue to drift toward each new ambient temperature.
                updateBottleTemperature(stack, airTemp, worldTime);
            }
        }
    }

    /**
     * The stored timestamp is the last game time the temperature was brought up to date. Every
     * path that changes the temperature also rewrites that stamp.
     */
    private static void updateBottleTemperature(ItemStack stack, float airTemp, long worldTime) {
        WaterAmountComponent comp = stack.get(CaloriesComponents.WATER_AMOUNT);

        // No component yet — initialize a full bottle at current air temp
        if (comp == null) {
            stack.set(CaloriesComponents.WATER_AMOUNT,
                    new WaterAmountComponent(WaterAmountComponent.BOTTLE_CAPACITY_ML, airTemp, worldTime));
            return;
        }

        // Timestamp not set yet — initialize from current conditions
        if (comp.lastUpdateGameTicks() == Long.MIN_VALUE) {
            stack.set(CaloriesComponents.WATER_AMOUNT, comp.withTemperature(airTemp, worldTime));
            return;
        }

        // Empty bottle — only update the timestamp so the next fill starts cleanly
        if (comp.waterMl() <= 0) {
            if (comp.lastUpdateGameTicks() != worldTime) {
                stack.set(CaloriesComponents.WATER_AMOUNT, comp.withTemperature(comp.temperatureC(), worldTime));
            }
            return;
        }

        long elapsed = worldTime - comp.lastUpdateGameTicks();
        // No change when the clock has not moved past the stored stamp.
        if (elapsed <= 0) return;

        // Fraction of the gap between current temp and air temp consumed by the
        // elapsed interval (Newton's cooling law)
        double factor = 1.0 - Math.exp(-elapsed / TAU_GAME_TICKS);
        if (factor <= 0.0) return;

        float current = comp.temperatureC();
        // With elapsed 6000 and TAU 6000, factor = 1 - e^-1 ≈ 0.632. A 30°C bottle in 10°C air
        // becomes 30 + (-20 × 0.632) ≈ 17.4°C. One 20-tick scan gives a factor of about 0.0033.
        float newTemp = (float)(current + (airTemp - current) * factor);

        stack.set(CaloriesComponents.WATER_AMOUNT, comp.withTemperature(newTemp, worldTime));
    }
}
