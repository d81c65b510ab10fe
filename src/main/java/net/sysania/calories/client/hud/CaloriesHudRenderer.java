package net.sysania.calories.client.hud;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.sysania.calories.client.CaloriesClient;
import net.sysania.calories.data.CaloriesData;

/**
 * Renders the calorie bar HUD element in the game.
 */
public class CaloriesHudRenderer {
    // HUD display configuration
    private static final int BAR_WIDTH = 100;
    private static final int BAR_HEIGHT = 10;
    /**
     * Colours are ARGB; the leading 0xFF byte makes each one fully opaque.
     */
    private static final int COLOR_STARVING = 0xFFFF0000;     // Red
    private static final int COLOR_HUNGRY = 0xFFFF8800;       // Orange
    private static final int COLOR_NORMAL = 0xFFFFFF00;        // Yellow
    private static final int COLOR_WELL_FED = 0xFF00FF00;      // Green
    private static final int COLOR_FULL = 0xFF00FFFF;          // Cyan (excess)
    private static final int BORDER_COLOR = 0xFF000000;        // Black border
    private static final int BACKGROUND_COLOR = 0xFF333333;    // Dark background

    /**
     * Renders the calorie bar HUD.
     * Called from the HUD rendering pipeline.
     *
     * @param drawContext The extraction context for rendering operations
     * @param tickCounter The tick delta for frame interpolation
     */
    public static void extractRenderState(GuiGraphicsExtractor drawContext, DeltaTracker tickCounter) {
        Minecraft client = Minecraft.getInstance();
        
        // Safety checks: don't render if player is null, in creative or spectator mode, or HUD is hidden
        if (client.player == null || client.player.isCreative() || client.player.isSpectator()) {
            return;
        }

        if (client.gui.hud.isHidden()) {
            return;
        }

        CaloriesData data = CaloriesClient.getClientCaloriesData();
        
        // Calculate HUD position (top-left corner with padding)
        int x = 10;
        // HealthBarRenderer places its bar at 10 + BAR_HEIGHT + 5, which assumes this bar sits at
        // y = 10 with the same height. Move both together.
        int y = 10;

        // Render the calorie bar
        renderCalorieBar(drawContext, client.font, x, y, data);
    }

    /**
     * Renders the visual calorie bar with current and maximum calories as text.
     *
     * @param context The extraction context for rendering operations
     * @param textRenderer The font renderer for text
     * @param x The x coordinate of the bar
     * @param y The y coordinate of the bar
     * @param data The calorie data to display
     */
    private static void renderCalorieBar(GuiGraphicsExtractor context, Font textRenderer, int x, int y, CaloriesData data) {
        // A value of 0..1 keeps the fill inside the background. For example, 0.5 gives a 50 px
        // fill.
        float percentage = data.getCaloriePercentage();
        int color = getColorForPercentage(percentage);

        // Draw border
        context.fill(x - 1, y - 1, x + BAR_WIDTH + 1, y + BAR_HEIGHT + 1, BORDER_COLOR);

        // Draw background
        context.fill(x, y, x + BAR_WIDTH, y + BAR_HEIGHT, BACKGROUND_COLOR);

        // Draw filled bar based on calorie percentage
        int fillWidth = (int) (BAR_WIDTH * percentage);
        // Skips the fill when the width is zero or negative, which covers empty and negative
        // percentages.
        if (fillWidth > 0) {
            context.fill(x, y, x + fillWidth, y + BAR_HEIGHT, color);
        }

        // Draw text showing current and maximum calories
        String calorieText = String.format("%.0f / %.0f kcal", data.getCalories(), data.getMaxCalories());
        int textWidth = textRenderer.width(calorieText);
        // Centres the text on the bar. A 60 px string starts 20 px in, and text wider than the bar
        // starts left of x.
        int textX = x + (BAR_WIDTH - textWidth) / 2;
        int textY = y + 2;

        context.text(textRenderer, calorieText, textX, textY, 0xFFFFFFFF, true);

        // Draw status indicator
        if (data.isStarving()) {
            // Starving is checked first, so at most one status is drawn, 5 px right of the bar.
            String warning = "⚠ STARVING!";
            context.text(textRenderer, warning, x + BAR_WIDTH + 5, y + 1, COLOR_STARVING, true);
        } else if (data.isWellFed()) {
            String status = "♥ Well Fed";
            context.text(textRenderer, status, x + BAR_WIDTH + 5, y + 1, COLOR_WELL_FED, true);
        }
    }

    /**
     * Determines the color of the bar based on the calorie percentage.
     *
     * @param percentage The calorie percentage (0.0 to 1.0)
     * @return The ARGB color for the bar
     */
    private static int getColorForPercentage(float percentage) {
        // Each bound belongs to the next band up: exactly 0.25 is yellow, and 0.95 or more,
        // including values above 1.0, is cyan.
        if (percentage < 0.1f) {
            return COLOR_STARVING;      // Starving
        } else if (percentage < 0.25f) {
            return COLOR_HUNGRY;        // Hungry
        } else if (percentage < 0.75f) {
            return COLOR_NORMAL;        // Normal
        } else if (percentage < 0.95f) {
            return COLOR_WELL_FED;      // Well-fed
        } else {
            return COLOR_FULL;          // Full/Excess
        }
    }
}
