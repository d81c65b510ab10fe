// Stand-in for Minecraft's MapColor, written for this project: only what the mod calls.
package net.minecraft.world.level.material;

public class MapColor {
    public static final MapColor STONE = new MapColor();
}
