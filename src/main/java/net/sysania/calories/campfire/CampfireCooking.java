package net.sysania.calories.campfire;

import net.minecraft.world.item.ItemStack;
import net.sysania.calories.component.CaloriesComponents;
import net.sysania.calories.spoilage.FoodFreshnessHelper;

/** Cook progress stored on food items that have been over the campfire. */
public final class CampfireCooking {

    private CampfireCooking() {}

    /** 0 = raw, 1 = cooked. Items without the component are treated as raw. */
    public static float progressOf(ItemStack stack) {
        if (stack.isEmpty()) return 0f;
        CookProgressComponent c = stack.get(CaloriesComponents.COOK_PROGRESS);
        return c == null ? 0f : c.progress();
    }

    public static void setProgress(ItemStack stack, float progress) {
        if (stack.isEmpty()) return;
        // Zero or less removes the component instead of storing 0, so a stack set back to raw
        // carries nothing, like one that never went on the fire.
        if (progress <= 0f) {
            stack.remove(CaloriesComponents.COOK_PROGRESS);
        } else {
            stack.set(CaloriesComponents.COOK_PROGRESS, new CookProgressComponent(progress));
        }
    }

    /** Carry the source's current freshness onto the cooked result. */
    public static void carryCondition(ItemStack from, ItemStack to, long gameTime) {
        if (from.isEmpty() || to.isEmpty()) return;
        // Freshness is read from the source and written to the result at the same game time.
        FoodFreshnessHelper.setFreshness(to, FoodFreshnessHelper.getFreshness(from, gameTime), gameTime);
    }

    /** Game ticks of cooking the stack's stored progress already stands for. */
    public static long progressTicks(ItemStack stack, CampfireCookingRegistry.CookEntry entry) {
        // Truncates. A progress of 0.5 on a 15-minute entry (250 ticks) gives 125 ticks.
        return (long) (progressOf(stack) * entry.cookTicks());
    }
}
