// Stand-in for Minecraft's BlockEntityRenderer, written for this project: only what the mod implements.
package net.minecraft.client.renderer.blockentity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;

public interface BlockEntityRenderer<T extends BlockEntity, S extends BlockEntityRenderState> {
    S createRenderState();

    void extractRenderState(T be, S state, float partialTick, Vec3 cameraPos, ModelFeatureRenderer.CrumblingOverlay overlay);

    void submit(S state, PoseStack pose, SubmitNodeCollector collector, CameraRenderState camera);
}
