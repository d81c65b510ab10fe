// Stand-in for Fabric API's VanillaHudElements, written for this project: only what the mod calls.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import net.minecraft.resources.Identifier;

public final class VanillaHudElements {
    public static final Identifier HEALTH_BAR = Identifier.withDefaultNamespace("health_bar");
    public static final Identifier FOOD_BAR = Identifier.withDefaultNamespace("food_bar");
    public static final Identifier ARMOR_BAR = Identifier.withDefaultNamespace("armor_bar");
    public static final Identifier AIR_BAR = Identifier.withDefaultNamespace("air_bar");
}
