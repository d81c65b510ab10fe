// Stand-in for Minecraft's RecipeHolder, written for this project: only what the mod calls.
package net.minecraft.world.item.crafting;

public record RecipeHolder<T>(T value) {
}
