package net.sysania.calories.client.hud;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.world.entity.player.Player;
import net.sysania.calories.health.HealthScaling;

/**
 * Renders the custom health bar HUD element in the game.
 * Displays current health as percentage instead of numeric heart display.
 */
public class HealthBarRenderer {
    // HUD display configuration
    private static final int BAR_WIDTH = 100;
    private static final int BAR_HEIGHT = 10;
    private static final int BORDER_COLOR = 0xFF000000;        // Black border
    private static final int BACKGROUND_COLOR = 0xFF333333;    // Dark background
    private static final int TEXT_COLOR = 0xFFFFFFFF;          // White text

    /**
     * Renders the custom health bar below the calorie bar.
     * Called from the HUD rendering pipeline.
     *
     * @param drawContext The extraction context for rendering operations
     * @param tickCounter The tick delta for frame interpolation
     */
    public static void render(GuiGraphicsExtractor drawContext, float tickCounter) {
        Minecraft client = Minecraft.getInstance();
        Player player = client.player;

        // Safety checks: don't render if player is null, in creative or spectator mode
        if (player == null || player.isCreative() || player.isSpectator()) {
            return;
        }

        float currentHealth = player.getHealth();
        float maxHealth = player.getMaxHealth();
        float healthPercent = HealthScaling.getHealthPercentage(currentHealth, maxHealth);

        // Calculate HUD position (below calorie bar)
        int x = 10;
        // y = 25: the calorie bar spans 10..20, leaving a 5 px gap above this bar.
        int y = 10 + BAR_HEIGHT + 5;  // Below calorie bar + spacing

        // Draw border
        drawContext.fill(x - 1, y - 1, x + BAR_WIDTH + 1, y + BAR_HEIGHT + 1, BORDER_COLOR);

        // Draw background
        drawContext.fill(x, y, x + BAR_WIDTH, y + BAR_HEIGHT, BACKGROUND_COLOR);

        // Draw filled health bar based on health percentage
        int fillWidth = (int) (BAR_WIDTH * healthPercent);
        // With no level the time is 0, which lands in the bright half of the blink.
        int barColor = getHealthColor(healthPercent, client.level != null ? client.level.getOverworldClockTime() : 0);
        if (fillWidth > 0) {
            drawContext.fill(x, y, x + fillWidth, y + BAR_HEIGHT, barColor);
        }

        // Draw text showing health percentage
        Font textRenderer = client.font;
        // Truncates, so 0.999 shows "99%".
        int percentDisplay = (int) (healthPercent * 100);
        String healthText = String.format("%d%%", percentDisplay);
        int textWidth = textRenderer.width(healthText);
        int textX = x + (BAR_WIDTH - textWidth) / 2;
        int textY = y + 2;

        drawContext.text(textRenderer, healthText, textX, textY, TEXT_COLOR, true);

        // Draw heart icon
        String heartIcon = "❤";
        // Drawn 10 px left of the bar, starting at x = 0 when x is 10.
        drawContext.text(textRenderer, heartIcon, x - 10, y + 1, 0xFFFF0000, true);
    }

    /**
     * Determines the color of the health bar based on health percentage.
     * Red above 50%, red-orange above 25%, blinking red at or below 25%.
     *
     * @param percent The health percentage (0.0 to 1.0)
     * @param worldTime The current world time for blinking effect
     * @return The ARGB color for the bar
     */
    private static int getHealthColor(float percent, long worldTime) {
        // Each bound belongs to the lower band: exactly 0.5 is red-orange, and exactly 0.25
        // blinks.
        if (percent > 0.5f) {
            return 0xFFDD0000;  // Red
        } else if (percent > 0.25f) {
            return 0xFFFF4400;  // Red-orange
        } else {
            // Critical health - blinking effect
            boolean flash = (worldTime % 20) < 10;
            return flash ? 0xFFFF0000 : 0xFF880000;  // Blinking red
        }
    }

    /**
     * Gets the Y position below the health bar (useful for layout spacing).
     *
     * @return The Y position
     */
    public static int getBarBottomY() {
        // A fixed value, not derived from the bar. The bar ends at 35 (36 with border), so this
        // leaves a few pixels' gap, and it must be updated by hand if the layout moves.
        return 40;
    }
}
