// Stand-in for Minecraft's ModelFeatureRenderer, written for this project: only what the mod names.
package net.minecraft.client.renderer.feature;

public class ModelFeatureRenderer {
    public static class CrumblingOverlay {
    }
}
