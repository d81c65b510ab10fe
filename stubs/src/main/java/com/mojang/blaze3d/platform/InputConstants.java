// Stand-in for Minecraft's InputConstants, written for this project: only what the mod calls.
package com.mojang.blaze3d.platform;

public class InputConstants {
    public enum Type {
        KEYSYM, MOUSE
    }
}
