/*
 * Draws the survival HUD as circular progress rings with an icon in each: body temperature, sleep,
 * thirst and calories always, plus health and air near the centre only while they are below full.
 * Each ring is filled through RING_PIXELS, a list of pixel offsets tagged with a clockwise segment
 * index from 0 to 99 starting at the top. The mask is built from a computed circle when the class
 * loads and is rebuilt from the ring_background texture's alpha whenever onResourceReload runs,
 * falling back to the circle. render reads the client-side values from CaloriesClient every frame
 * and hands them to drawRing and drawCustomIcon. getSelectedItemNameYLift repeats render's
 * visibility checks so the held-item name can be raised clear of the rings.
 */
package net.sysania.calories.client.hud;

import com.mojang.blaze3d.platform.NativeImage;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.player.Player;
import net.sysania.calories.client.CaloriesClient;
import net.sysania.calories.config.CaloriesConfig;
import net.sysania.calories.data.CaloriesData;
import net.sysania.calories.data.SleepData;
import net.sysania.calories.data.TemperatureData;
import net.sysania.calories.data.ThirstData;

public class StatusBarsRenderer {

    // ring textures (calories assets)
    private static final Identifier RING_FRAME = Identifier.fromNamespaceAndPath("calories", "hud/ring_frame");
    private static final Identifier RING_BACKGROUND = Identifier.fromNamespaceAndPath("calories", "hud/ring_background");

    // icon textures (calories assets)
    private static final Identifier ICON_HEALTH = Identifier.fromNamespaceAndPath("calories", "hud/icon_health");
    private static final Identifier ICON_FOOD = Identifier.fromNamespaceAndPath("calories", "hud/icon_food");
    private static final Identifier ICON_THIRST = Identifier.fromNamespaceAndPath("calories", "hud/icon_thirst");
    private static final Identifier ICON_SLEEP = Identifier.fromNamespaceAndPath("calories", "hud/icon_sleep");
    private static final Identifier ICON_AIR = Identifier.fromNamespaceAndPath("calories", "hud/icon_air");
    private static final Identifier ICON_TEMP_RISING = Identifier.fromNamespaceAndPath("calories", "hud/icon_temp_rising");
    private static final Identifier ICON_TEMP_FALLING = Identifier.fromNamespaceAndPath("calories", "hud/icon_temp_falling");
    private static final Identifier ICON_TEMP_STABLE = Identifier.fromNamespaceAndPath("calories", "hud/icon_temp_stable");

    /**
     * Ring sprites are drawn 24 by 24 and centred on the ring centre, so the half size of 12
     * leaves room for the outer radius of 11.
     */
    private static final int RING_TEXTURE_SIZE = 24;
    private static final int ICON_TEXTURE_SIZE = 15;
    /**
     * Icons are drawn 15 by 15, and integer halving gives 7, so an icon spans from centre minus 7
     * to centre plus 8.
     */
    private static final int ICON_RENDER_SIZE = 15;

    /**
     * Ring radii:
     * - outer = 11
     * - inner = 8
     */
    private static final int RING_OUTER_RADIUS = 11;
    private static final int RING_INNER_RADIUS = 8;

    /**
     * ARGB colour swapped in for the health ring during the on half of the low-health blink.
     */
    private static final int HEALTH_LOW_COLOR = 0xFFFF5555;

    // Dynamic ring pixel mask built from ring_background.png alpha channel.
    // Each entry: [rx, ry, segment]
    private static final List<int[]> RING_PIXELS = new ArrayList<>();

    /**
     * Fill resolution: each segment covers 3.6 degrees, so a ratio of 0.5 gives 50 segments and
     * fills the right half, clockwise from top to bottom.
     */
    private static final int TOTAL_SEGMENTS = 100;

    /**
     * When health and air are both shown, their centres sit 14 pixels either side of the screen
     * centre: 28 apart, which leaves a 4 pixel gap between the two 24 pixel rings.
     */
    private static final int CENTER_RING_OFFSET = 14;

    static {
        // Gives drawRing a usable mask before any resource reload has run.
        rebuildPixelsFromCircle();
    }

    /**
     * Keeps every integer point of the square from -11 to 11 whose distance from the centre lies
     * between 8 and 11 inclusive: for example (0,-10) at distance 10 is kept with segment 0, while
     * (0,-7) is dropped.
     */
    private static void rebuildPixelsFromCircle() {
        RING_PIXELS.clear();
        int maxR = RING_OUTER_RADIUS;
        int minR = RING_INNER_RADIUS;

        for (int x = -maxR; x <= maxR; x++) {
            for (int y = -maxR; y <= maxR; y++) {
                double dist = Math.sqrt(x * x + y * y);
                if (dist >= minR && dist <= maxR) {
                    int segment = computeSegment(x, y);
                    RING_PIXELS.add(new int[] {x, y, segment});
                }
            }
        }
    }

    /**
     * Measures the angle from straight up, clockwise with screen y pointing down: (0,-10) gives 0,
     * (11,0) gives a quarter turn, so segment 25, and (0,10) gives segment 50.
     */
    private static int computeSegment(int x, int y) {
        // 0 = top, increases clockwise
        double angle = Math.atan2(x, -y);
        // atan2 returns negative angles left of the vertical, such as (-1,-10), so a full turn is
        // added to put them near segment 99 instead of below 0.
        if (angle < 0.0) angle += 2.0 * Math.PI;
        int segment = (int) ((angle / (2.0 * Math.PI)) * TOTAL_SEGMENTS);
        if (segment < 0) segment = 0;
        // Adding a full turn to a tiny negative angle can round to exactly 2π, giving 100, so the
        // index is clamped to 99.
        if (segment >= TOTAL_SEGMENTS) segment = TOTAL_SEGMENTS - 1;
        return segment;
    }

    /**
     * Rebuilds the mask from the ring background texture: each pixel with alpha of at least 8
     * becomes an offset from the image centre (width/2, height/2). For a 24 pixel image the
     * offsets run from -12 to 11. Results are collected in a separate list and swapped in only
     * when non-empty; a missing resource, an empty result or any read error falls back to the
     * computed circle.
     */
    private static void reloadRingMask(ResourceManager rm) {
        Identifier texPath = Identifier.fromNamespaceAndPath("calories", "textures/gui/sprites/hud/ring_background.png");
        Optional<Resource> opt = rm.getResource(texPath);
        if (opt.isEmpty()) {
            rebuildPixelsFromCircle();
            return;
        }

        try (InputStream in = opt.get().open(); NativeImage image = NativeImage.read(in)) {
            int w = image.getWidth();
            int h = image.getHeight();
            int cx = w / 2;
            int cy = h / 2;

            List<int[]> next = new ArrayList<>();
            for (int ty = 0; ty < h; ty++) {
                for (int tx = 0; tx < w; tx++) {
                    int argb = image.getPixel(tx, ty);
                    // The top byte of the pixel value is treated as alpha.
                    int alpha = (argb >> 24) & 0xFF;
                    if (alpha < 8) continue;
                    int rx = tx - cx;
                    int ry = ty - cy;
                    int segment = computeSegment(rx, ry);
                    next.add(new int[] {rx, ry, segment});
                }
            }

            // An image with no visible pixels would leave rings that never fill, so the circle is
            // used instead.
            if (next.isEmpty()) {
                rebuildPixelsFromCircle();
            } else {
                RING_PIXELS.clear();
                RING_PIXELS.addAll(next);
            }
        } catch (Exception e) {
            rebuildPixelsFromCircle();
        }
    }

    public static void registerReloadListener() {
    }

    /**
     * Must be called with the current resource manager after resources reload for a retextured
     * ring background to fill along its own shape.
     */
    public static void onResourceReload(ResourceManager rm) {
        reloadRingMask(rm);
    }

    /**
     * Draws nothing for a missing, creative or spectator player, or while the HUD is hidden.
     * Otherwise it places two ring columns on each side, 50 pixels above the bottom edge. With a
     * scaled width of 320, leftX is 160 - 78 = 82 and rightX is 238, and the inner rings sit 34
     * pixels further towards the centre.
     */
    public static void render(GuiGraphicsExtractor context, DeltaTracker tickCounter) {
        Minecraft client = Minecraft.getInstance();
        Player player = client.player;

        if (player == null || player.isCreative() || player.isSpectator()) {
            return;
        }

        if (client.gui.hud.isHidden()) {
            return;
        }

        int screenWidth = client.getWindow().getGuiScaledWidth();
        int screenHeight = client.getWindow().getGuiScaledHeight();

        int baseY = screenHeight - 50;

        int leftX = (screenWidth / 2) - 91 + 11 + 2;
        int rightX = (screenWidth / 2) + 91 - 11 - 2;

        // Afastamento entre os ícones de cada lado
        int spacing = 34;

        // Body Temperature and Sleep on the left, Thirst on the right
        {
            // Temperatura como primeiro
            float bodyTemp = CaloriesClient.getClientBodyTemperature();
            // The ratio is not clamped: above 1 it still fills all 100 segments, and at or below 0
            // it fills none.
            float bodyTempRatio = bodyTemp / TemperatureData.MAX_BODY_TEMP;
            drawRing(context, leftX, baseY, bodyTempRatio, CaloriesConfig.BAR_COLOR_TEMP);
            
            // Ícone de trend de temperatura (rising/falling/stable)
            int tempTrend = CaloriesClient.getClientTemperatureTrend();
            // The sign of the trend picks the icon: positive is rising, negative is falling, zero
            // is stable.
            Identifier tempIcon = tempTrend > 0 ? ICON_TEMP_RISING : (tempTrend < 0 ? ICON_TEMP_FALLING : ICON_TEMP_STABLE);
            drawCustomIcon(context, leftX, baseY, tempIcon);

            // Sleep
            SleepData sleepData = CaloriesClient.getClientSleepData();
            float sleepRatio = sleepData.getSleepRatio();
            drawRing(context, leftX + spacing, baseY, sleepRatio, CaloriesConfig.BAR_COLOR_SLEEP);
            drawCustomIcon(context, leftX + spacing, baseY, ICON_SLEEP);

            // Thirst (água)
            ThirstData thirstData = CaloriesClient.getClientThirstData();
            float thirstRatio = thirstData.getThirstRatio();
            // Thirst sits one spacing inward from the calories ring, mirroring sleep on the left
            // side.
            drawRing(context, rightX - spacing, baseY, thirstRatio, CaloriesConfig.BAR_COLOR_THIRST);
            drawCustomIcon(context, rightX - spacing, baseY, ICON_THIRST);
        }

        // RIGHT: Calories (food); CENTER: Health and Air
        {
            // Fome / calorias
            CaloriesData caloriesData = CaloriesClient.getClientCaloriesData();
            float caloriesRatio = caloriesData.getCalorieRatio();
            drawRing(context, rightX, baseY, caloriesRatio, CaloriesConfig.BAR_COLOR_CALORIES);
            drawCustomIcon(context, rightX, baseY, ICON_FOOD);

            int centerX = screenWidth / 2;
            // The centre rings sit 8 pixels above the side rings.
            int centerY = baseY - 5 - 3;

            // Health shows only below its maximum. Air is clamped so a negative air supply gives
            // an empty ring instead of a negative ratio.
            float healthPercent = player.getHealth() / player.getMaxHealth();
            boolean showHealth = healthPercent < 1.0f;
            float airPercent = Math.max(0f, (float) player.getAirSupply() / player.getMaxAirSupply());
            boolean showAir = airPercent < 1.0f;

            if (showHealth && showAir) {
                // dois anéis lado a lado (mesmo tamanho)
                int healthX = centerX - CENTER_RING_OFFSET;
                int airX = centerX + CENTER_RING_OFFSET;

                // blink na vida quando <= 25%
                boolean lowHealth = healthPercent <= 0.25f;
                // The remainder of the current time modulo 500 ms is below 250 for half of each
                // period, so the ring flashes twice a second while health is at or below 25%, for
                // example 5 of 20.
                boolean blinkOn = lowHealth && ((System.currentTimeMillis() % 500) < 250);
                int healthColor = blinkOn ? HEALTH_LOW_COLOR : CaloriesConfig.BAR_COLOR_HEALTH;
                drawRing(context, healthX, centerY, healthPercent, healthColor);
                drawCustomIcon(context, healthX, centerY, ICON_HEALTH);

                drawRing(context, airX, centerY, airPercent, CaloriesConfig.BAR_COLOR_AIR);
                drawCustomIcon(context, airX, centerY, ICON_AIR);
            } else if (showHealth) {
                boolean lowHealth = healthPercent <= 0.25f;
                boolean blinkOn = lowHealth && ((System.currentTimeMillis() % 500) < 250);
                int healthColor = blinkOn ? HEALTH_LOW_COLOR : CaloriesConfig.BAR_COLOR_HEALTH;
                drawRing(context, centerX, centerY, healthPercent, healthColor);
                drawCustomIcon(context, centerX, centerY, ICON_HEALTH);
            } else if (showAir) {
                drawRing(context, centerX, centerY, airPercent, CaloriesConfig.BAR_COLOR_AIR);
                drawCustomIcon(context, centerX, centerY, ICON_AIR);
            }

            // Render health number text below health icon (with decimals, comma separator)
            if (showHealth) {
                // Uses the same x as the health ring above, which moves left only when the air
                // ring shares the centre.
                int healthX = showAir ? centerX - CENTER_RING_OFFSET : centerX;
                drawHealthNumber(context, client.font, healthX, centerY, player.getHealth());
            }
        }
    }

    /**
     * Formats health with two decimals and a comma separator, so 7.5 becomes "7,50", drawn 13
     * pixels below the ring centre at 75% size. The x offset of -width/2 is applied after scaling,
     * so it shrinks with the text and the text stays centred on centerX.
     */
    private static void drawHealthNumber(GuiGraphicsExtractor context, Font font, int centerX, int centerY, float health) {
        String text = String.format("%.2f", health).replace('.', ',');
        int color = 0xFFFFFFFF;
        int baseY = centerY + 13;
        float scale = 0.75f; // 75% do tamanho padrão
        int textWidth = font.width(text);
        context.pose().pushMatrix();
        context.pose().translate(centerX, baseY);
        context.pose().scale(scale, scale);
        context.text(font, text, -textWidth / 2, 0, color, true);
        context.pose().popMatrix();
    }

    /**
     * Must follow render's visibility rules: it returns 0 whenever render draws nothing, 16 for
     * the side rings, and 25 when a health or air ring is also shown.
     */
    public static int getSelectedItemNameYLift() {
        Minecraft client = Minecraft.getInstance();
        Player player = client.player;

        if (player == null || player.isCreative() || player.isSpectator()) {
            return 0;
        }

        if (client.gui.hud.isHidden()) {
            return 0;
        }

        // lift base para os anéis de BARS
        int lift = 16;

        float healthPercent = player.getHealth() / player.getMaxHealth();
        boolean showHealth = healthPercent < 1.0f;
        float airPercent = Math.max(0f, (float) player.getAirSupply() / player.getMaxAirSupply());
        boolean showAir = airPercent < 1.0f;

        if (showHealth || showAir) {
            // pequeno lift adicional para os anéis centrais
            lift += 9;
        }

        return lift;
    }

    /**
     * Layers the background sprite, then the fill pixels, then the frame sprite, so the frame
     * covers the edges of the fill.
     */
    private static void drawRing(GuiGraphicsExtractor context, int centerX, int centerY, float fillPercent, int fillColor) {
        int size = RING_TEXTURE_SIZE;
        int halfSize = size / 2;
        int left = centerX - halfSize;
        int top = centerY - halfSize;

        // background fica atrás
        context.blitSprite(RenderPipelines.GUI_TEXTURED, RING_BACKGROUND, left, top, size, size);

        // fill por máscara de pixels
        int filledSegments = (int) (fillPercent * TOTAL_SEGMENTS);

        // Pixels preenchidos conforme progresso
        for (int[] pixel : RING_PIXELS) {
            int x = centerX + pixel[0];
            int y = centerY + pixel[1];
            int segment = pixel[2];
            if (segment < filledSegments) {
                // Each mask entry becomes one 1 by 1 fill at the ring centre plus its offset.
                context.fill(x, y, x + 1, y + 1, fillColor);
            }
        }

        // frame por cima
        context.blitSprite(RenderPipelines.GUI_TEXTURED, RING_FRAME, left, top, size, size);
    }

    /**
     * Centres the icon sprite on the ring centre at ICON_RENDER_SIZE.
     */
    private static void drawCustomIcon(GuiGraphicsExtractor context, int centerX, int centerY, Identifier iconTexture) {
        int renderSize = ICON_RENDER_SIZE;
        int halfRender = renderSize / 2;
        int drawX = centerX - halfRender;
        int drawY = centerY - halfRender;

        // Desenha o ícone PNG diretamente
        context.blitSprite(RenderPipelines.GUI_TEXTURED, iconTexture, drawX, drawY, renderSize, renderSize);
    }
}
