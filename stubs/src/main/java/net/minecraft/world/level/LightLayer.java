// Stand-in for Minecraft's LightLayer, written for this project: only what the mod calls.
package net.minecraft.world.level;

public enum LightLayer {
    SKY, BLOCK
}
