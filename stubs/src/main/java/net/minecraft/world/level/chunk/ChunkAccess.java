// Stand-in for Minecraft's ChunkAccess, written for this project: only what the mod names.
package net.minecraft.world.level.chunk;

public abstract class ChunkAccess {
}
