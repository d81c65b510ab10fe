// Stand-in for NeoForge's RegisterKeyMappingsEvent, written for this project: a registered mapping
// joins the game's options.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Options;
import net.neoforged.bus.api.Event;

public class RegisterKeyMappingsEvent extends Event {
    public void register(KeyMapping mapping) { Options.keyMappings.add(mapping); }
}
