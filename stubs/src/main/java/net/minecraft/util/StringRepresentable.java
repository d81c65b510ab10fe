// Stand-in for Minecraft's StringRepresentable, written for this project: only what the mod calls.
package net.minecraft.util;

public interface StringRepresentable {
    String getSerializedName();
}
