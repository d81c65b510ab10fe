// Stand-in for Minecraft's ContainerHelper, written for this project: slots saved by index.
package net.minecraft.world;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class ContainerHelper {
    /**
     * alwaysPutTag is ignored, where the game leaves out Items when it is false and every slot is
     * empty.
     */
    public static void saveAllItems(ValueOutput out, NonNullList<ItemStack> items, boolean alwaysPutTag) {
        ValueOutput list = out.child("Items");
        for (int i = 0; i < items.size(); i++) {
            if (!items.get(i).isEmpty()) list.tag().put(Integer.toString(i), items.get(i).copy());
        }
    }

    public static void loadAllItems(ValueInput in, NonNullList<ItemStack> items) {
        in.child("Items").ifPresent(list -> {
            for (int i = 0; i < items.size(); i++) {
                if (list.tag().get(Integer.toString(i)) instanceof ItemStack stack) items.set(i, stack.copy());
            }
        });
    }
}
