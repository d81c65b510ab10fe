// Stand-in for Minecraft's GuiGraphicsExtractor, written for this project: paints fills and text
// onto an image (headless AWT); sprites paint nothing.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.pipeline.RenderPipeline;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import org.joml.Matrix3x2f;
import org.joml.Matrix3x2fStack;

public class GuiGraphicsExtractor {
    private final BufferedImage image;
    private final Graphics2D g;
    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);
    /** Every piece of text painted, for tests to read. */
    public final List<String> texts = new ArrayList<>();

    public GuiGraphicsExtractor(BufferedImage image) {
        this.image = image;
        this.g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
        g.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 10));
    }

    public BufferedImage image() { return image; }

    public Matrix3x2fStack pose() { return pose; }

    private void apply() {
        Matrix3x2f m = pose;
        g.setTransform(new AffineTransform(m.m00(), m.m01(), m.m10(), m.m11(), m.m20(), m.m21()));
    }

    public void fill(int x1, int y1, int x2, int y2, int argb) {
        apply();
        g.setColor(new Color(argb, true));
        g.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    /**
     * The bottom colour is ignored and the whole area takes the top colour, where the game blends
     * from top to bottom.
     */
    public void fillGradient(int x1, int y1, int x2, int y2, int top, int bottom) { fill(x1, y1, x2, y2, top); }

    /**
     * The font argument is ignored; glyphs come from AWT's monospaced font.
     */
    public void text(Font font, String text, int x, int y, int argb, boolean shadow) {
        texts.add(text);
        apply();
        if (shadow) {
            g.setColor(new Color(0xFF000000 | ((argb & 0xFCFCFC) >> 2), true));
            g.drawString(text, x + 1, y + 9);
        }
        g.setColor(new Color(argb | 0xFF000000, true));
        g.drawString(text, x, y + 8);
    }

    public void text(Font font, String text, int x, int y, int argb) { text(font, text, x, y, argb, true); }

    public void centeredText(Font font, String text, int x, int y, int argb) { text(font, text, x - font.width(text) / 2, y, argb); }

    public void centeredText(Font font, Component text, int x, int y, int argb) { centeredText(font, text.getString(), x, y, argb); }

    /**
     * Draws nothing here; the game draws the sprite.
     */
    public void blitSprite(RenderPipeline pipeline, Identifier sprite, int x, int y, int width, int height) {}
}
