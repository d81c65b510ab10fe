package net.sysania.calories.spoilage;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.sysania.calories.registry.FoodCaloriesRegistry;

/**
 * Stamps timestamps onto newly-picked-up food items in player inventories.
 *
 * Runs on a tick interval to minimize server load. Items without a
 * creation time get stamped with the current game time, starting
 * their freshness countdown. Items whose freshness has reached zero
 * are removed from the inventory.
 */
public class SpoilageTickHandler {

    /** How often to process inventories, in ticks. */
    private static final int UPDATE_INTERVAL = 100;

    private static int tickCounter = 0;

    /**
     * Called every server tick. Only acts every {@link #UPDATE_INTERVAL} ticks.
     */
    public static void onServerTick(Level world) {
        tickCounter++;
        if (tickCounter < UPDATE_INTERVAL) {
            return;
        }
        // Reset rather than subtract, so a pass runs on every 100th call. Calls 1–99 return early
        // and call 100 processes. The counter is static, so calls for every world share it.
        tickCounter = 0;

        // Read once, so every player processed in this pass gets the same timestamp.
        long gameTime = world.getGameTime();
        long overworldClockTime = world.getOverworldClockTime();

        for (Player player : world.players()) {
            if (player instanceof ServerPlayer serverPlayer) {
                stampNewFoodItems(serverPlayer, gameTime, overworldClockTime);
            }
        }
    }

    private static void stampNewFoodItems(ServerPlayer player, long gameTime,
                                           long overworldClockTime) {
        Inventory inventory = player.getInventory();
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            ItemStack stack = inventory.getItem(i);
            if (stack.isEmpty()) {
                continue;
            }

            Item item = stack.getItem();
            if (!FoodCaloriesRegistry.isFood(item) || !FoodSpoilageRegistry.canSpoil(item)) {
                continue;
            }

            // Migrate items whose timestamps still need converting to game time
            if (FoodFreshnessHelper.needsMigration(stack)) {
                // Migration runs before the created-time check, so a converted stack is judged in
                // game time during this same pass.
                FoodFreshnessHelper.migrateToGameTime(stack, gameTime, overworldClockTime);
            }

            // Stamp new items that haven't been tracked yet
            if (!FoodFreshnessHelper.hasCreatedTime(stack)) {
                // Because of the else-if, a stack stamped here is never removed in the same pass.
                FoodFreshnessHelper.initializeFreshness(stack, gameTime);
            } else if (FoodFreshnessHelper.getFreshness(stack, gameTime) <= 0.0f) {
                // Remove expired items from inventory
                inventory.setItem(i, ItemStack.EMPTY);
            }
        }
    }
}
