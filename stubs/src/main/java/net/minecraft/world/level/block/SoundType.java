// Stand-in for Minecraft's SoundType, written for this project: only what the mod calls.
package net.minecraft.world.level.block;

public class SoundType {
    public static final SoundType STONE = new SoundType();
}
