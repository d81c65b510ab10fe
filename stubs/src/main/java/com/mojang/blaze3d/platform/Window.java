// Stand-in for Minecraft's Window, written for this project: the GUI-scaled size of the screen.
package com.mojang.blaze3d.platform;

public record Window(int getGuiScaledWidth, int getGuiScaledHeight) {
}
