/*
 * Offers twelve hour buttons, 1 to 12, for choosing how long to sleep or, in wait mode, how long
 * to wait. A click sends one request payload to the server with the chosen hours and then closes
 * the screen. The waitMode flag, fixed at construction, picks both the title and which payload is
 * sent. Rendering draws a dimmed backdrop, the title and an energy percentage computed from the
 * sleep values passed in.
 */
package net.sysania.calories.client.screen;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.sysania.calories.network.SleepRequestPayload;
import net.sysania.calories.network.WaitRequestPayload;
import net.sysania.calories.platform.Services;

/**
 * Screen for selecting sleep duration
 * Also used for the waiting action (selects duration in hours)
 */
public class SleepSelectionScreen extends Screen {
    private final float currentSleep;
    private final float maxSleep;
    /** When true, this is the "wait" action (passes time) instead of sleeping. */
    private final boolean waitMode;

    private static final int BUTTON_WIDTH = 40;
    private static final int BUTTON_HEIGHT = 20;
    private static final int BUTTON_SPACING = 5;

    /**
     * Defaults to sleep mode.
     */
    public SleepSelectionScreen(float currentSleep, float maxSleep) {
        this(currentSleep, maxSleep, false);
    }

    public SleepSelectionScreen(float currentSleep, float maxSleep, boolean waitMode) {
        super(Component.literal(waitMode ? "Select Wait Duration" : "Select Sleep Duration"));
        this.currentSleep = currentSleep;
        this.maxSleep = maxSleep;
        this.waitMode = waitMode;
    }

    @Override
    protected void init() {
        super.init();

        // Create buttons 1-12 hours
        int centerX = this.width / 2;
        int centerY = this.height / 2;
        int startY = centerY - 60;

        // Top row: 1-6
        int buttonsPerRow = 6;
        // Six 40-pixel buttons and five 5-pixel gaps make the row 265 pixels wide, so startX
        // becomes centerX - 132 after integer division.
        int totalButtonWidth = (buttonsPerRow * BUTTON_WIDTH) + ((buttonsPerRow - 1) * BUTTON_SPACING);
        int startX = centerX - (totalButtonWidth / 2);

        for (int i = 1; i <= 12; i++) {
            // Hours 1 to 6 fall in row 0 and hours 7 to 12 in row 1; hour 8 gives row 1, col 1, so
            // x = startX + 45 and y = startY + 55.
            int row = (i - 1) / buttonsPerRow;
            int col = (i - 1) % buttonsPerRow;
            int x = startX + (col * (BUTTON_WIDTH + BUTTON_SPACING));
            int y = startY + 30 + (row * (BUTTON_HEIGHT + 5));

            // A final copy made on each pass lets the click lambda capture this button's hour,
            // because the loop variable i cannot be captured.
            final int sleepHours = i;
            Button button = Button.builder(Component.literal(i + "h"), btn -> selectSleepDuration(sleepHours))
                    .bounds(x, y, BUTTON_WIDTH, BUTTON_HEIGHT)
                    .build();
            this.addRenderableWidget(button);
        }

        // Cancel button centered with padding above and below
        Button cancelButton = Button.builder(Component.literal("Cancel"), btn -> this.onClose())
                .bounds(centerX - 40, startY + 100, 80, BUTTON_HEIGHT)
                .build();
        // At startY + 100 the button clears the second hour row, which ends at startY + 75.
        this.addRenderableWidget(cancelButton);
    }

    private void selectSleepDuration(int hours) {
        if (waitMode) {
            // Send wait request to server (passes time instead of sleeping)
            Services.network().sendToServer(new WaitRequestPayload(hours));
        } else {
            // Send sleep request to server
            Services.network().sendToServer(new SleepRequestPayload(hours));
        }
        // Because the screen closes right after the send, each click issues one request.
        this.onClose();
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        // Dark semi-transparent background
        context.fillGradient(0, 0, this.width, this.height, 0xC0101010, 0xD0101010);

        // Title
        int centerX = this.width / 2;
        int centerY = this.height / 2;
        int startY = centerY - 60;

        context.centeredText(this.font, this.title, centerX, startY, 0xFFFFFFFF);

        // Show current sleep/fatigue status
        float sleepPercentage = (currentSleep / maxSleep) * 100.0f;
        // The %% prints a literal percent sign; currentSleep 30 of maxSleep 40 displays as
        // "Current energy: 75%".
        String statusText = String.format("Current energy: %.0f%%", sleepPercentage);
        context.centeredText(this.font, Component.literal(statusText), centerX, startY + 12, 0xFFAAAAAA);

        // Widgets are drawn last so the buttons appear above the gradient and the text.
        super.extractRenderState(context, mouseX, mouseY, delta);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    @Override
    public boolean shouldCloseOnEsc() {
        return true;
    }
}
