package net.sysania.calories.client.hud;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.sysania.calories.client.CaloriesClient;

/**
 * Renders the 24-hour clock with temperature information on the HUD in the
 * upper-left corner.
 * Shows time survived, the current Minecraft world time in HH:MM format in
 * 24-hour notation, air temperature and "feels like" temperature, and crop
 * growth and nutrient values when available.
 * <p>
 * Time mapping: Minecraft day starts at 0 ticks (06:00). We add 6000 ticks to
 * shift day start to midnight (00:00). Then 1 real second = 20 ticks = 1.2 in-game
 * minutes. 24000 ticks per in-game day = 20 real minutes.
 */
public class ClockHudRenderer {
    private static final int TEXT_COLOR = 0xFFFFFFFF; // White text
    private static final int X_OFFSET = 5; // Padding from left edge
    private static final int Y_OFFSET = 5; // Padding from top edge

    /**
     * Renders the clock display with time, temperature, and crop growth info.
     * Called from the HUD rendering pipeline.
     *
     * @param drawContext The extraction context for rendering operations
     * @param tickCounter The tick delta for frame interpolation
     */
    public static void render(GuiGraphicsExtractor drawContext, DeltaTracker tickCounter) {
        Minecraft client = Minecraft.getInstance();
        if (client.player == null || client.level == null) {
            return;
        }

        // Don't render if F1 is toggled (HUD hidden mode)
        if (client.gui.hud.isHidden()) {
            return;
        }

        // Shift day start to midnight: add 6000 ticks before mod 24000
        long rawDayTime = client.level.getOverworldClockTime();
        // Java's % keeps the sign of the dividend, so a negative clock time gives a negative
        // remainder. The next step brings it into 0..23999.
        long dayTicks = rawDayTime % 24000L;
        if (dayTicks < 0) {
            dayTicks += 24000L;
        }
        // Example: dayTicks 0 gives clockTicks 6000, which is 360 minutes or 06:00. dayTicks 18000
        // gives 0, which is 00:00.
        long clockTicks = (dayTicks + 6000L) % 24000L;
        // The largest clockTicks, 23999, floors to 1439 minutes, which is 23:59.
        int totalMinutes = (int) (clockTicks * 60L / 1000L); // 1000 ticks per in-game hour
        int hours = totalMinutes / 60;
        int minutes = totalMinutes % 60;
        // Clamp hours to valid 24-hour range
        if (hours > 23) {
            hours = 23;
        }
        if (minutes > 59) {
            minutes = 59;
        }

        // Format time as HH:MM
        String timeString = String.format("%02d:%02d", hours, minutes);
        
        // Get time survived data from client
        float totalGameHours = CaloriesClient.getClientTimeSurvivedHours();
        // Truncates to whole minutes. Example: 25.5 hours is 1530 minutes, shown as "1D 1H 30M".
        int survivedTotalMinutes = (int) (totalGameHours * 60);
        int survivedDays = survivedTotalMinutes / 1440; // 1440 minutes in a day
        int survivedHours = (survivedTotalMinutes % 1440) / 60;
        int survivedMinutes = survivedTotalMinutes % 60;
        
        // Format time survived as days, hours and minutes
        String survivedString = String.format("Time Survived: %dD %dH %dM", survivedDays, survivedHours, survivedMinutes);
        
        // Position at top-left corner
        Font textRenderer = client.font;
        int x = X_OFFSET;
        int y = Y_OFFSET;

        // Draw time survived above the clock time
        drawContext.text(textRenderer, survivedString, x, y, TEXT_COLOR, true);
        
        // Draw clock time
        drawContext.text(textRenderer, timeString, x, y + 10, TEXT_COLOR, true);

        // Get temperature values from client and display temperature info below clock
        float airTemp = CaloriesClient.getClientAirTemperature();
        float feelsLike = CaloriesClient.getClientFeelsLikeTemperature();

        String airTempString = String.format("Air Temp: %.2f°C", airTemp);
        String feelsLikeString = String.format("Feels Like: %.2f°C", feelsLike);

        drawContext.text(textRenderer, airTempString, x, y + 20, TEXT_COLOR, true);
        drawContext.text(textRenderer, feelsLikeString, x, y + 30, TEXT_COLOR, true);

        // Crop growth display — a negative value means there is nothing to show.
        float growthPercent = CaloriesClient.getClientCropGrowthPercent();
        if (growthPercent >= 0.0f) {
            // Shows a decimal comma, e.g. 42.5 becomes "Growth: 42,50%". String.format uses the
            // default locale, so a locale that already writes a comma is unchanged.
            String growthString = String.format("Growth: %.2f%%", growthPercent).replace('.', ',');
            drawContext.text(textRenderer, growthString, x, y + 40, TEXT_COLOR, true);
        }

        float nutrientPercent = CaloriesClient.getClientNutrientPercent();
        if (nutrientPercent >= 0.0f) {
            // Nutrients move up into the growth line's slot when there is no growth line, so no
            // gap is left.
            int nutrientY = growthPercent >= 0.0f ? y + 50 : y + 40;
            String nutrientString = String.format("Nutrients: %.2f%%", nutrientPercent).replace('.', ',');
            drawContext.text(textRenderer, nutrientString, x, nutrientY, TEXT_COLOR, true);
        }
    }
}
