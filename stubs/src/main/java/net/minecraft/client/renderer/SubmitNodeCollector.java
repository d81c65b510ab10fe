// Stand-in for Minecraft's SubmitNodeCollector, written for this project: what renderers submit
// is recorded with the pose it was submitted in.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;
import org.joml.Matrix4f;

public class SubmitNodeCollector {
    public final List<Submitted> items = new ArrayList<>();

    public void submitItem(Matrix4f pose, ItemStack stack, int lightCoords) {
        items.add(new Submitted(stack, new Matrix4f(pose), lightCoords));
    }

    public record Submitted(ItemStack stack, Matrix4f pose, int lightCoords) {
    }
}
