// Stand-in for Minecraft's Biome, written for this project: a biome is known by its key alone.
package net.minecraft.world.level.biome;

public class Biome {
}
