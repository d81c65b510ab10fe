// Stand-in for Minecraft's NativeImage, written for this project: a PNG read with ImageIO.
package com.mojang.blaze3d.platform;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

public class NativeImage implements AutoCloseable {
    private final BufferedImage image;

    private NativeImage(BufferedImage image) {
        this.image = image;
    }

    public static NativeImage read(InputStream in) throws IOException {
        BufferedImage image = ImageIO.read(in);
        if (image == null) throw new IOException("Not an image");
        return new NativeImage(image);
    }

    public int getWidth() { return image.getWidth(); }

    public int getHeight() { return image.getHeight(); }

    public int getPixel(int x, int y) { return image.getRGB(x, y); }

    /**
     * Closing does nothing in this stub, while Minecraft's NativeImage frees its off-heap pixel
     * memory.
     */
    @Override
    public void close() {}
}
