// Stand-in for Minecraft's CameraRenderState, written for this project: only what the mod names.
package net.minecraft.client.renderer.state.level;

public class CameraRenderState {
}
