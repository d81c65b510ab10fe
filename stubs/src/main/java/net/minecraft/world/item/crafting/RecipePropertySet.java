// Stand-in for Minecraft's RecipePropertySet, written for this project: which items a kind of
// furnace accepts.
package net.minecraft.world.item.crafting;

import java.util.function.Predicate;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.ItemStack;

/**
 * Here any predicate over the whole stack decides acceptance, while the game's set holds a fixed
 * set of items and tests only the stack's item.
 */
public record RecipePropertySet(Predicate<ItemStack> accepts) {
    public static final ResourceKey<RecipePropertySet> FURNACE_INPUT = key("furnace_input");
    public static final ResourceKey<RecipePropertySet> SMOKER_INPUT = key("smoker_input");
    public static final ResourceKey<RecipePropertySet> BLAST_FURNACE_INPUT = key("blast_furnace_input");

    private static ResourceKey<RecipePropertySet> key(String name) {
        return ResourceKey.create(ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("recipe_property_set")),
                Identifier.withDefaultNamespace(name));
    }

    public boolean test(ItemStack stack) { return accepts.test(stack); }
}
