// Stand-in for Minecraft's HUD, written for this project: its layers in drawing order (the
// vanilla bars first), the overlay message and whether it is hidden.
package net.minecraft.client.gui;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.DeltaTracker;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class Hud {
    public static final Map<Identifier, Layer> LAYERS = new LinkedHashMap<>();

    static {
        vanilla("health_bar", 0xFFCC2222, 0);
        vanilla("food_bar", 0xFF8B5A2B, 1);
        vanilla("armor_bar", 0xFF999999, 2);
        vanilla("air_bar", 0xFF3366FF, 3);
    }

    private static void vanilla(String name, int color, int row) {
        // Each vanilla bar is only a flat coloured strip, not the game's icons.
        LAYERS.put(Identifier.withDefaultNamespace(name), (g, dt) -> g.fill(4, 200 + row * 6, 84, 204 + row * 6, color));
    }

    private boolean hidden;
    private Component overlayMessage;

    public boolean isHidden() { return hidden; }

    public void setHidden(boolean hidden) { this.hidden = hidden; }

    /**
     * The animate flag is ignored here; the game uses it to cycle the message's colour.
     */
    public void setOverlayMessage(Component message, boolean animate) { overlayMessage = message; }

    public Component overlayMessage() { return overlayMessage; }

    public void render(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        for (Layer layer : LAYERS.values()) layer.render(graphics, deltaTracker);
        if (overlayMessage != null && !hidden) graphics.text(new Font(), overlayMessage.getString(), 100, 180, 0xFFFFFFFF, true);
    }

    public interface Layer {
        void render(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker);
    }
}
