// Stand-in for Fabric API's HudElementRegistry, written for this project: adds to and removes
// from the stand-in client's HUD layers.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import net.minecraft.client.gui.Hud;
import net.minecraft.resources.Identifier;

public final class HudElementRegistry {
    public static void addLast(Identifier id, HudElement element) { Hud.LAYERS.put(id, element::render); }

    public static void removeElement(Identifier id) { Hud.LAYERS.remove(id); }
}
