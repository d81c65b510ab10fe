// Stand-in for Minecraft's WorldClocks, written for this project: only what the mod calls.
package net.minecraft.world.clock;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class WorldClocks {
    public static final ResourceKey<WorldClock> OVERWORLD = ResourceKey.create(Registries.WORLD_CLOCK,
            Identifier.withDefaultNamespace("overworld"));
}
