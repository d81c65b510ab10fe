// Stand-in for NeoForge's RegisterGuiLayersEvent, written for this project: changes the stand-in
// client's HUD layers.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.gui.Hud;
import net.minecraft.resources.Identifier;
import net.neoforged.bus.api.Event;

public class RegisterGuiLayersEvent extends Event {
    public void replaceLayer(Identifier id, Hud.Layer layer) {
        if (Hud.LAYERS.containsKey(id)) Hud.LAYERS.put(id, layer);
    }

    public void registerAboveAll(Identifier id, Hud.Layer layer) { Hud.LAYERS.put(id, layer); }
}
