// Stand-in for Minecraft's BlockEntityRenderers, written for this project: the registered
// renderers, and one pass of them over the level's block entities.
package net.minecraft.client.renderer.blockentity;

import java.util.HashMap;
import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.Vec3;

public class BlockEntityRenderers {
    public static final Map<BlockEntityType<?>, BlockEntityRendererProvider<?, ?>> PROVIDERS = new HashMap<>();

    public static <T extends BlockEntity, S extends BlockEntityRenderState> void register(
            BlockEntityType<? extends T> type, BlockEntityRendererProvider<T, S> provider) {
        PROVIDERS.put(type, provider);
    }

    /** Extracts and submits every block entity of the level that has a renderer. */
    public static SubmitNodeCollector renderAll(Level level) {
        SubmitNodeCollector collector = new SubmitNodeCollector();
        BlockEntityRendererProvider.Context context = new BlockEntityRendererProvider.Context(new ItemModelResolver());
        for (LevelChunk chunk : level.loadedChunks()) {
            for (BlockEntity be : chunk.getBlockEntities().values()) {
                BlockEntityRendererProvider<?, ?> provider = PROVIDERS.get(be.getType());
                if (provider != null) render(provider.create(context), be, collector);
            }
        }
        return collector;
    }

    @SuppressWarnings("unchecked")
    private static <T extends BlockEntity, S extends BlockEntityRenderState> void render(
            BlockEntityRenderer<T, S> renderer, BlockEntity be, SubmitNodeCollector collector) {
        S state = renderer.createRenderState();
        // A fixed partial tick of 1, a zero camera position and a null crumbling overlay are
        // passed here, where the game passes each frame's real values.
        renderer.extractRenderState((T) be, state, 1.0F, Vec3.ZERO, null);
        renderer.submit(state, new PoseStack(), collector, new CameraRenderState());
    }
}
