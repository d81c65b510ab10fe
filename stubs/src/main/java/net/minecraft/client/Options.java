// Stand-in for Minecraft's Options, written for this project: only the key mappings that the
// controls screen lists and saves. Static, as the loaders register mods' mappings before the
// stand-in client is made.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

public class Options {
    public static final List<KeyMapping> keyMappings = new ArrayList<>();
}
