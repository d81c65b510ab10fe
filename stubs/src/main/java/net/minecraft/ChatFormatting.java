// Stand-in for Minecraft's ChatFormatting, written for this project: only what the mod calls.
package net.minecraft;

public enum ChatFormatting {
    AQUA(0x55FFFF), BLUE(0x5555FF), DARK_GRAY(0x555555), GOLD(0xFFAA00), GRAY(0xAAAAAA), RED(0xFF5555),
    YELLOW(0xFFFF55), WHITE(0xFFFFFF);

    private final int color;

    ChatFormatting(int color) {
        this.color = color;
    }

    public int getColor() { return color; }
}
