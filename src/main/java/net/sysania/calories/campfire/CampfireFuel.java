package net.sysania.calories.campfire;

import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/** What burns in the fire, and how hot. */
public final class CampfireFuel {

    private CampfireFuel() {}

    /** Burn time in game minutes. */
    public static float burnMinutes(ItemStack stack) {
        if (stack.isEmpty()) return 0f;
        // This list must match heatValue item for item. isFuel and burnTicks depend only on this
        // one.
        if (stack.is(Items.COAL)) return 120f;
        if (stack.is(Items.CHARCOAL)) return 120f;
        if (stack.is(Items.STICK)) return 10f;
        if (stack.is(ItemTags.LOGS)) return 60f;
        if (stack.is(ItemTags.PLANKS)) return 15f;
        return 0f;
    }

    /**
     * @return heat contributed to the fire.
     */
    public static float heatValue(ItemStack stack) {
        if (stack.isEmpty()) return 0f;
        if (stack.is(Items.COAL)) return 20f;
        if (stack.is(Items.CHARCOAL)) return 20f;
        if (stack.is(Items.STICK)) return 2f;
        if (stack.is(ItemTags.LOGS)) return 10f;
        if (stack.is(ItemTags.PLANKS)) return 5f;
        return 0f;
    }

    public static boolean isFuel(ItemStack stack) {
        return burnMinutes(stack) > 0f;
    }

    public static boolean fits(long currentTicks, ItemStack fuel) {
        // Coal is 120 minutes, or 2000 ticks. Against the 12,000-tick cap an empty ring fits six.
        // The <= allows filling to exactly the cap, the same bound addFuel enforces.
        return currentTicks + burnTicks(fuel) <= CampfireRingBlockEntity.MAX_FUEL_TICKS;
    }

    /** Fuel ticks a stack adds, or 0 if it is not fuel. */
    public static long burnTicks(ItemStack stack) {
        float minutes = burnMinutes(stack);
        if (minutes <= 0f) return 0L;
        // A log (60 minutes) gives 1000 ticks, and a stick (10 minutes) gives 166.
        return Math.max(1L, (long) (minutes * CampfireCookingRegistry.TICKS_PER_GAME_MINUTE));
    }
}
