// Stand-in for Fabric API's KeyMappingHelper, written for this project: a registered mapping joins
// the game's options.
package net.fabricmc.fabric.api.client.keymapping.v1;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Options;

public final class KeyMappingHelper {
    private KeyMappingHelper() {}

    public static KeyMapping registerKeyMapping(KeyMapping mapping) {
        Options.keyMappings.add(mapping);
        return mapping;
    }
}
