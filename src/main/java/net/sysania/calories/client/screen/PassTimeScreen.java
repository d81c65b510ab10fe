package net.sysania.calories.client.screen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.sysania.calories.client.CaloriesClient;
import net.sysania.calories.data.CaloriesData;
import net.sysania.calories.data.SleepData;
import net.sysania.calories.data.ThirstData;
import net.sysania.calories.network.PassTimePayload;
import net.sysania.calories.platform.Services;

/**
 * Screen shown while passing time
 * Displays player stats, time of day, and a stop button.
 * Closing the screen stops server-side waiting (sends stop packet).
 */
public class PassTimeScreen extends Screen {
    private static final int BUTTON_WIDTH = 100;
    private static final int BUTTON_HEIGHT = 20;

    private static final int LINE_HEIGHT = 11;

    private static final int WHITE = 0xFFFFFFFF;
    private static final int GREY = 0xFFAAAAAA;

    private boolean stopSent;

    public PassTimeScreen() {
        super(Component.literal("Passing Time"));
    }

    @Override
    protected void init() {
        super.init();
        // Each init call sends a start request and re-arms the stop guard, so the next close sends
        // stop again.
        Services.network().sendToServer(new PassTimePayload(true));
        this.stopSent = false;

        addRenderableWidget(Button.builder(Component.literal("Cancel"), btn -> onClose())
                .bounds((this.width - BUTTON_WIDTH) / 2, buttonY(), BUTTON_WIDTH, BUTTON_HEIGHT)
                .build());
    }

    private int buttonY() {
        return this.height / 2 + 46;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        int centerX = this.width / 2;
        int y = this.height / 2 - 46;

        // Title
        context.centeredText(this.font, Component.literal("Passing time..."), centerX, y, WHITE);
        y += LINE_HEIGHT + 4;

        // Time of day in military format (06:00 at ticks 0)
        context.centeredText(this.font, Component.literal(clockText()), centerX, y, WHITE);
        y += LINE_HEIGHT + 6;

        // Stats block, centered by its longest line so it sits neatly above the button
        String[] stats = statLines();
        int maxWidth = 0;
        for (String line : stats) maxWidth = Math.max(maxWidth, this.font.width(line));
        int x = centerX - maxWidth / 2;
        for (String line : stats) {
            context.text(this.font, line, x, y, GREY);
            y += LINE_HEIGHT;
        }

        // Widgets are drawn after the text so the button layers on top.
        super.extractRenderState(context, mouseX, mouseY, delta);
    }

    /** Minecraft day clock converted to wall-clock: 06:00 corresponds to tick 0. */
    private static String clockText() {
        Minecraft client = Minecraft.getInstance();
        if (client.level == null) return "--:--";
        // floorMod keeps a negative clock time inside 0..23999.
        long dayTicks = Math.floorMod(client.level.getOverworldClockTime(), 24000L);
        // The 6000-tick shift makes tick 0 read 06:00. Tick 13000 becomes 19000, which is 1140
        // minutes, or 19:00. Tick 18000 wraps to 0, or 00:00.
        long shifted = (dayTicks + 6000L) % 24000L;
        // An in-game hour is 1000 ticks; whole numbers keep 1000 ticks at exactly 60 minutes.
        int totalMinutes = (int) (shifted * 60L / 1000L);
        // shifted is at most 23999, which is 1439 minutes, so the clamps hold the result to 23:59
        // at most.
        return String.format("%02d:%02d", Math.min(23, totalMinutes / 60), Math.min(59, totalMinutes % 60));
    }

    /** Current stats. Water is shown in ml; the other values use comma decimals. */
    private static String[] statLines() {
        CaloriesData calories = CaloriesClient.getClientCaloriesData();
        ThirstData thirst = CaloriesClient.getClientThirstData();
        SleepData sleep = CaloriesClient.getClientSleepData();
        LocalPlayer player = Minecraft.getInstance().player;
        // With no local player the line shows 0 health.
        float health = (player == null) ? 0f : player.getHealth();
        // A max of zero or less shows 0% instead of dividing by zero.
        float sleepPct = (sleep.getMaxSleep() <= 0f) ? 0f : (sleep.getSleep() / sleep.getMaxSleep()) * 100f;

        return new String[] {
                "Health: " + decimals(health),
                String.format("Calories: %.0f / %.0f", calories.getCalories(), calories.getMaxCalories()),
                String.format("Water: %.0f / %.0f ml", thirst.getThirst(), thirst.getMaxThirst()),
                "Energy: " + decimals(sleepPct) + "%",
                "Body: " + decimals(CaloriesClient.getClientBodyTemperature()) + "%",
        };
    }

    /** Dot-to-comma decimal formatting for the stat lines (e.g. "19,50"). */
    private static String decimals(float value) {
        // The format uses the default locale. The replace turns a dot into a comma, e.g. 19.5
        // gives "19,50".
        return String.format("%.2f", value).replace('.', ',');
    }

    @Override
    public void onClose() {
        // Closing may also trigger removed(). stopPassing sends the stop packet only once either
        // way.
        stopPassing();
        super.onClose();
    }

    @Override
    public void removed() {
        stopPassing();
        super.removed();
    }

    /** Stop is sent only once, whether the screen is closed or removed. */
    private void stopPassing() {
        if (this.stopSent) return;
        this.stopSent = true;
        Services.network().sendToServer(new PassTimePayload(false));
    }

    @Override
    public boolean isPauseScreen() {
        // The screen does not pause, so the game keeps running while time passes.
        return false;
    }

    @Override
    public boolean shouldCloseOnEsc() {
        return true;
    }
}
