// Stand-in for Minecraft's RecipeManager, written for this project: the game's smelting, smoking
// and blasting recipes for the foods the mod cooks.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public class RecipeManager {
    public static final RecipeManager INSTANCE = new RecipeManager();
    private final List<AbstractCookingRecipe> recipes = new ArrayList<>();

    private RecipeManager() {
        Map<Item, Item> foods = Map.of(Items.BEEF, Items.COOKED_BEEF, Items.PORKCHOP, Items.COOKED_PORKCHOP,
                Items.MUTTON, Items.COOKED_MUTTON, Items.CHICKEN, Items.COOKED_CHICKEN, Items.RABBIT, Items.COOKED_RABBIT,
                Items.COD, Items.COOKED_COD, Items.SALMON, Items.COOKED_SALMON, Items.POTATO, Items.BAKED_POTATO,
                Items.KELP, Items.DRIED_KELP);
        // Each raw food gets only a smelting and a smoking recipe, while the game also has
        // campfire recipes and many smelting recipes for things other than food; no BLASTING
        // recipe exists here, so a blasting lookup never matches.
        foods.forEach((raw, cooked) -> {
            recipes.add(new AbstractCookingRecipe(RecipeType.SMELTING, raw, cooked));
            recipes.add(new AbstractCookingRecipe(RecipeType.SMOKING, raw, cooked));
        });
    }

    public <T> Optional<RecipeHolder<T>> getRecipeFor(RecipeType<T> type, SingleRecipeInput input, Level level) {
        for (AbstractCookingRecipe recipe : recipes) {
            @SuppressWarnings("unchecked") T value = (T) recipe;
            if (recipe.type() == type && recipe.matches(input)) return Optional.of(new RecipeHolder<>(value));
        }
        return Optional.empty();
    }

    public RecipePropertySet propertySet(ResourceKey<RecipePropertySet> key) {
        RecipeType<?> type = key == RecipePropertySet.SMOKER_INPUT ? RecipeType.SMOKING
                : key == RecipePropertySet.BLAST_FURNACE_INPUT ? RecipeType.BLASTING : RecipeType.SMELTING;
        return new RecipePropertySet(stack -> recipes.stream().anyMatch(r -> r.type() == type && r.input() == stack.getItem()));
    }
}
