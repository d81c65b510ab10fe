// Stand-in for Minecraft's Screen, written for this project: a title, buttons, painting and
// closing.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    protected final Component title;
    protected Minecraft minecraft;
    protected Font font;
    public int width, height;
    private final List<Button> buttons = new ArrayList<>();

    protected Screen(Component title) {
        this.title = title;
    }

    public Component getTitle() { return title; }

    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        buttons.clear();
        init();
    }

    protected void init() {}

    protected Button addRenderableWidget(Button button) {
        buttons.add(button);
        return button;
    }

    public List<Button> buttons() { return buttons; }

    /** A left click: the button under the pointer is pressed. */
    public boolean mouseClicked(double x, double y) {
        // Only buttons take clicks here, where the game passes clicks to all of a screen's child
        // widgets.
        for (Button button : new ArrayList<>(buttons)) {
            if (button.isMouseOver(x, y)) {
                button.onPress();
                return true;
            }
        }
        return false;
    }

    /**
     * Paints only the buttons, with no background as the game's screens draw.
     */
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        for (Button button : buttons) button.extractRenderState(graphics, font);
    }

    public void onClose() { minecraft.gui.setScreen(null); }

    public void removed() {}

    public boolean isPauseScreen() { return true; }

    public boolean shouldCloseOnEsc() { return true; }
}
