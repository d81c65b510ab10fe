// Stand-in for Minecraft's AbstractCookingRecipe, written for this project: one input item
// cooked into a result.
package net.minecraft.world.item.crafting;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public record AbstractCookingRecipe(RecipeType<?> type, Item input, Item result) {
    public boolean matches(SingleRecipeInput in) { return in.item().is(input); }

    public ItemStack assemble(SingleRecipeInput in) { return new ItemStack(result); }
}
