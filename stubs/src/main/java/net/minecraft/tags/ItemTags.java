// Stand-in for Minecraft's ItemTags, written for this project: only what the mod calls.
package net.minecraft.tags;

import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;

public class ItemTags {
    public static final TagKey<Item> LOGS = new TagKey<>(Identifier.withDefaultNamespace("logs"));
    public static final TagKey<Item> PLANKS = new TagKey<>(Identifier.withDefaultNamespace("planks"));
}
