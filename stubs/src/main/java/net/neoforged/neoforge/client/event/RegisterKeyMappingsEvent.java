// Stand-in for NeoForge's RegisterKeyMappingsEvent, written for this project.
package net.neoforged.neoforge.client.event;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.neoforged.bus.api.Event;

public class RegisterKeyMappingsEvent extends Event {
    public static final List<KeyMapping> REGISTERED = new ArrayList<>();

    public void register(KeyMapping mapping) { REGISTERED.add(mapping); }
}
