// Stand-in for Minecraft's Component, written for this project: text with a colour.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public interface Component {
    String getString();

    ChatFormatting color();

    static MutableComponent literal(String text) { return new MutableComponent(text); }
}
