package net.sysania.calories.furnace;

import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.AbstractCookingRecipe;
import net.minecraft.world.item.crafting.RecipePropertySet;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import net.minecraft.world.level.block.entity.BlastFurnaceBlockEntity;
import net.minecraft.world.level.block.entity.SmokerBlockEntity;
import net.sysania.calories.campfire.CampfireCookingRegistry;

/**
 * Per-machine recipe handling for the furnace-family blocks.
 *
 * <p>Cook and burn times are scaled by the machine: the furnace uses the base
 * time, the smoker {@link #SMOKER_SPEED} of it and the blast furnace
 * {@link #BLAST_FURNACE_SPEED} of it. The cooked result comes from the
 * standard smelting/smoking/blasting recipes.
 */
public final class FurnaceCooking {

    private FurnaceCooking() {}

    /** Default cook and burn windows, in minutes. */
    public static final float DEFAULT_COOK_MINUTES = 15f;
    public static final float DEFAULT_BURN_MINUTES = 15f;

    /** Time multipliers for the smoker and the blast furnace. */
    public static final float SMOKER_SPEED = 0.8f;
    public static final float BLAST_FURNACE_SPEED = 0.5f;

    /** Recipe type this machine cooks with. */
    public static RecipeType<? extends AbstractCookingRecipe> recipeTypeFor(AbstractFurnaceBlockEntity be) {
        // The smoker and blast furnace are checked first. Any other AbstractFurnaceBlockEntity
        // falls back to plain smelting.
        if (be instanceof SmokerBlockEntity)
            return RecipeType.SMOKING;
        if (be instanceof BlastFurnaceBlockEntity)
            return RecipeType.BLASTING;
        return RecipeType.SMELTING;
    }

    /** Time multiplier for the machine. */
    public static float speedFor(AbstractFurnaceBlockEntity be) {
        if (be instanceof SmokerBlockEntity)
            return SMOKER_SPEED;
        if (be instanceof BlastFurnaceBlockEntity)
            return BLAST_FURNACE_SPEED;
        return 1f;
    }

    /** Cook-time ticks for the input in this machine; 0 = not a cooking input. */
    public static long cookTicksFor(ServerLevel level, AbstractFurnaceBlockEntity be, ItemStack input) {
        if (input.isEmpty()) return 0;
        if (resultFor(level, be, input).isEmpty()) return 0;
        CampfireCookingRegistry.CookEntry ce = CampfireCookingRegistry.get(input);
        // Foods without a registry entry use a default base, scaled by machine speed.
        long base = ce != null ? ce.cookTicks() : 250L;
        // For a food with no registry entry, the time is 250 in a furnace, 200 in a smoker and 125
        // in a blast furnace. The floor of 1 keeps a tiny scaled base from truncating to 0, which
        // would read as "not a cooking input".
        return Math.max(1L, (long) (base * speedFor(be)));
    }

    /** Burn-window ticks for the input in this machine; 0 = not burnable food. */
    public static long burnTicksFor(ServerLevel level, AbstractFurnaceBlockEntity be, ItemStack input) {
        if (input.isEmpty()) return 0;
        // Burnt output gets no further burn window.
        if (input.is(CampfireCookingRegistry.BURNT_RESULT)) return 0;
        if (input.get(DataComponents.FOOD) == null) return 0;
        if (!resultFor(level, be, input).isEmpty()) return 0; // cooks instead of burning
        CampfireCookingRegistry.CookEntry ce = CampfireCookingRegistry.forCooked(input);
        float minutes = ce != null ? ce.burnMinutes() : DEFAULT_BURN_MINUTES;
        // Minutes are turned into ticks at 1000/60 per minute. For example, 15 minutes gives 250
        // in a furnace, 200 in a smoker and 125 in a blast furnace. The floor keeps the result at
        // 1 or more.
        return Math.max(1L, (long) (minutes * CampfireCookingRegistry.TICKS_PER_GAME_MINUTE * speedFor(be)));
    }

    /** Cooked result for the current input, or EMPTY. */
    public static ItemStack resultFor(ServerLevel level, AbstractFurnaceBlockEntity be, ItemStack input) {
        if (input.isEmpty()) return ItemStack.EMPTY;
        var single = new SingleRecipeInput(input);
        // The cast holds because recipeTypeFor only returns cooking recipe types. assemble builds
        // a new result stack, and no matching recipe gives EMPTY.
        return level.recipeAccess().getRecipeFor(recipeTypeFor(be), single, level)
                .map(h -> ((AbstractCookingRecipe) h.value()).assemble(single))
                .orElse(ItemStack.EMPTY);
    }

    /** The property set that gates what this machine accepts as input. */
    public static ResourceKey<RecipePropertySet> inputSetFor(AbstractFurnaceBlockEntity be) {
        if (be instanceof SmokerBlockEntity)
            return RecipePropertySet.SMOKER_INPUT;
        if (be instanceof BlastFurnaceBlockEntity)
            return RecipePropertySet.BLAST_FURNACE_INPUT;
        return RecipePropertySet.FURNACE_INPUT;
    }

    /** True if the stack is a recipe input of this machine. */
    public static boolean accepts(Level level, AbstractFurnaceBlockEntity be, ItemStack stack) {
        if (stack.isEmpty()) return false;
        // The check uses the machine's input property set rather than a full recipe lookup.
        return level.recipeAccess().propertySet(inputSetFor(be)).test(stack);
    }

    /**
     * Can {@code result} be placed into {@code inResultSlot}? True for an empty
     * result slot, or for a matching stack with room for the whole result.
     */
    public static boolean canAccept(ItemStack result, ItemStack inResultSlot) {
        // An empty result is never placeable, so a missing recipe never reports room.
        if (result.isEmpty()) return false;
        if (inResultSlot.isEmpty()) return true;
        if (!ItemStack.isSameItemSameComponents(result, inResultSlot)) return false;
        // There is no partial merge. With a max of 64, 60 in the slot plus a result of 4 fits, but
        // plus 5 does not.
        return inResultSlot.getCount() + result.getCount() <= inResultSlot.getMaxStackSize();
    }
}
