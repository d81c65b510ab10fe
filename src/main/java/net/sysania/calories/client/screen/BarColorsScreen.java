/*
 * Lets the player pick a fill color for six status bars, one button each, with each click stepping
 * through a fixed palette. Each button is bound to a getter and a setter lambda over one static
 * CaloriesConfig field, so a click writes the shared value at once. extractRenderState reads the
 * same fields every frame to draw the swatches, and onClose saves before returning to the parent
 * screen.
 */
package net.sysania.calories.client.screen;

import java.util.function.IntConsumer;
import java.util.function.IntSupplier;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.sysania.calories.config.CaloriesConfig;

/**
 * Config screen for each status bar's fill color. Each bar has its own button that cycles through a
 * fixed palette on click. Changes apply immediately to the on-screen bars and are persisted when the
 * screen closes. ARGB values come from the existing {@code CaloriesConfig.BAR_COLOR_*} fields.
 */
public class BarColorsScreen extends Screen {
    /**
     * A palette entry pairs a display name with the exact ARGB int that config values are compared
     * against.
     */
    private record ColorChoice(String name, int argb) { }

    /** Cycle order (click steps forward, wrapping at the end). */
    private static final ColorChoice[] PALETTE = {
            new ColorChoice("Red",    0xFFCC0000),
            new ColorChoice("Orange", 0xFFCC6600),
            new ColorChoice("Yellow", 0xFFCCAA00),
            new ColorChoice("Green",  0xFF44CC44),
            new ColorChoice("Cyan",   0xFF44CCCC),
            new ColorChoice("Blue",   0xFF2266DD),
            new ColorChoice("Purple", 0xFF6633CC),
            new ColorChoice("Pink",   0xFFEE66BB),
            new ColorChoice("White",  0xFFEEEEEE),
            new ColorChoice("Gray",   0xFF888888),
            new ColorChoice("Black",  0xFF222222),
    };

    private final Screen parent;

    public BarColorsScreen(Screen parent) {
        super(Component.literal("Calories - Bar Colors"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        int cx = this.width / 2;
        int rowH = 24;
        int startY = 40;
        int btnW = 200;
        int btnH = 20;
        int x = cx - btnW / 2;

        // Rows sit 24 pixels apart from y 40, so the six bars span y 40 to 160; their order must
        // match the colors array in extractRenderState, which places swatches by index.
        addRow(x, startY + 0 * rowH, btnW, btnH, "Calories", () -> CaloriesConfig.BAR_COLOR_CALORIES, v -> CaloriesConfig.BAR_COLOR_CALORIES = v);
        addRow(x, startY + 1 * rowH, btnW, btnH, "Thirst",   () -> CaloriesConfig.BAR_COLOR_THIRST,   v -> CaloriesConfig.BAR_COLOR_THIRST = v);
        addRow(x, startY + 2 * rowH, btnW, btnH, "Sleep",    () -> CaloriesConfig.BAR_COLOR_SLEEP,    v -> CaloriesConfig.BAR_COLOR_SLEEP = v);
        addRow(x, startY + 3 * rowH, btnW, btnH, "Body Temp",() -> CaloriesConfig.BAR_COLOR_TEMP,     v -> CaloriesConfig.BAR_COLOR_TEMP = v);
        addRow(x, startY + 4 * rowH, btnW, btnH, "Health",   () -> CaloriesConfig.BAR_COLOR_HEALTH,   v -> CaloriesConfig.BAR_COLOR_HEALTH = v);
        addRow(x, startY + 5 * rowH, btnW, btnH, "Air",      () -> CaloriesConfig.BAR_COLOR_AIR,      v -> CaloriesConfig.BAR_COLOR_AIR = v);

        this.addRenderableWidget(Button.builder(Component.literal("Done"), b -> onClose())
                .bounds(cx - btnW / 2, startY + 7 * rowH, btnW, btnH).build());
    }

    private void addRow(int x, int y, int w, int h, String label,
                        IntSupplier getter,
                        IntConsumer setter) {
        this.addRenderableWidget(Button.builder(buildLabel(label, getter.getAsInt()), b -> {
            // The value is read again on each click instead of being captured when the button is
            // built, so each step starts from the live config field.
            int next = nextColor(getter.getAsInt());
            setter.accept(next);
            b.setMessage(buildLabel(label, next));
        }).bounds(x, y, w, h).build());
    }

    private static Component buildLabel(String bar, int argb) {
        ColorChoice cc = findChoice(argb);
        // Values outside the palette show as hex of the low 24 bits with alpha dropped; for
        // example 0x80123456 displays as #123456.
        String name = (cc != null) ? cc.name : String.format("#%06X", argb & 0xFFFFFF);
        return Component.literal(bar + ": " + name);
    }

    private static ColorChoice findChoice(int argb) {
        for (ColorChoice c : PALETTE) {
            // The whole int is compared, alpha included, so 0x00CC0000 does not match Red.
            if (c.argb == argb) return c;
        }
        return null;
    }

    /**
     * Returns the entry after the one equal to argb and wraps at the end: Black at index 10 gives
     * (10 + 1) % 11 = 0, which is Red. An unmatched value leaves idx at -1, so it also steps to
     * index 0.
     */
    private static int nextColor(int argb) {
        int idx = -1;
        for (int i = 0; i < PALETTE.length; i++) {
            if (PALETTE[i].argb == argb) { idx = i; break; }
        }
        int next = (idx + 1) % PALETTE.length;
        return PALETTE[next].argb;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        super.extractRenderState(context, mouseX, mouseY, delta);
        context.centeredText(this.font, this.title.getString(), this.width / 2, 16, 0xFFFFFFFF);

        int cx = this.width / 2;
        int swatchX = cx + 80 + 30;
        int rowH = 24;
        // Swatches start 6 pixels below each button's top at 40, so the 8-pixel swatch is centered
        // on the 20-pixel button; swatchX puts it 10 pixels past the buttons' right edge at center
        // + 100.
        int startY = 46;
        // Live color swatch next to each row so it's obvious what the current selection is.
        int[] colors = {
                CaloriesConfig.BAR_COLOR_CALORIES,
                CaloriesConfig.BAR_COLOR_THIRST,
                CaloriesConfig.BAR_COLOR_SLEEP,
                CaloriesConfig.BAR_COLOR_TEMP,
                CaloriesConfig.BAR_COLOR_HEALTH,
                CaloriesConfig.BAR_COLOR_AIR,
        };
        for (int i = 0; i < colors.length; i++) {
            int sy = startY + i * rowH;
            // A black rectangle one pixel larger on every side is filled first, and the color is
            // drawn over it, which leaves a 1-pixel outline.
            context.fill(swatchX - 1, sy - 1, swatchX + 13, sy + 9, 0xFF000000);
            context.fill(swatchX,     sy,     swatchX + 12, sy + 8, colors[i]);
        }
    }

    @Override
    public void onClose() {
        // The save runs even when no minecraft instance is available, so changes are written
        // before any screen switch.
        CaloriesConfig.save();
        if (this.minecraft != null) this.minecraft.gui.setScreen(parent);
    }
}
