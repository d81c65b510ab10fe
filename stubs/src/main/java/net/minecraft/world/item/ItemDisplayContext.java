// Stand-in for Minecraft's ItemDisplayContext, written for this project: only what the mod calls.
package net.minecraft.world.item;

public enum ItemDisplayContext {
    NONE, FIXED, GUI
}
