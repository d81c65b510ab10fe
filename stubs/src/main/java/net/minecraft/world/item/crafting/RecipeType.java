// Stand-in for Minecraft's RecipeType, written for this project: only what the mod calls.
package net.minecraft.world.item.crafting;

public record RecipeType<T>(String name) {
    public static final RecipeType<AbstractCookingRecipe> SMELTING = new RecipeType<>("smelting");
    public static final RecipeType<AbstractCookingRecipe> SMOKING = new RecipeType<>("smoking");
    public static final RecipeType<AbstractCookingRecipe> BLASTING = new RecipeType<>("blasting");
}
