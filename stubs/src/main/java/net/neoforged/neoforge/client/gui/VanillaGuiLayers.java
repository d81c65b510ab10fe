// Stand-in for NeoForge's VanillaGuiLayers, written for this project: only what the mod calls.
package net.neoforged.neoforge.client.gui;

import net.minecraft.resources.Identifier;

public final class VanillaGuiLayers {
    public static final Identifier PLAYER_HEALTH = Identifier.withDefaultNamespace("health_bar");
    public static final Identifier FOOD_LEVEL = Identifier.withDefaultNamespace("food_bar");
    public static final Identifier ARMOR_LEVEL = Identifier.withDefaultNamespace("armor_bar");
    public static final Identifier AIR_LEVEL = Identifier.withDefaultNamespace("air_bar");
}
