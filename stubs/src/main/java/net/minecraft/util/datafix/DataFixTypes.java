// Stand-in for Minecraft's DataFixTypes, written for this project: only what the mod calls.
package net.minecraft.util.datafix;

public enum DataFixTypes {
    LEVEL
}
