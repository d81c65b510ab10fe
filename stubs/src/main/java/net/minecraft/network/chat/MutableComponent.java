// Stand-in for Minecraft's MutableComponent, written for this project: text pieces and a colour.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final StringBuilder text;
    private ChatFormatting color;

    MutableComponent(String text) {
        this.text = new StringBuilder(text);
    }

    public MutableComponent withStyle(ChatFormatting formatting) {
        color = formatting;
        return this;
    }

    /**
     * Copies only the text; the game keeps the appended component and its style.
     */
    public MutableComponent append(Component other) {
        text.append(other.getString());
        return this;
    }

    @Override public String getString() { return text.toString(); }

    @Override public ChatFormatting color() { return color; }

    @Override public String toString() { return getString(); }
}
