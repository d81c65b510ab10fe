// Stand-in for Minecraft's ItemInstance, written for this project: only what the mod calls.
package net.minecraft.world.item;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;

public interface ItemInstance {
    <T> T get(DataComponentType<? extends T> type);

    default int getMaxStackSize() {
        Integer max = get(DataComponents.MAX_STACK_SIZE);
        return max == null ? 1 : max;
    }
}
