// Stand-in for Minecraft's Stats, written for this project: only what the mod calls.
package net.minecraft.stats;

import net.minecraft.resources.Identifier;

public class Stats {
    public static final Identifier SLEEP_IN_BED = Identifier.withDefaultNamespace("sleep_in_bed");
}
