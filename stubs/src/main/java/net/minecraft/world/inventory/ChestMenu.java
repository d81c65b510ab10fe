// Stand-in for Minecraft's container menus, written for this project: a block's slots, then the
// player's inventory.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;

public class ChestMenu extends AbstractContainerMenu {
    public ChestMenu(int containerId, Inventory inventory, Container container) {
        super(containerId);
        addSlots(container, 0, container.getContainerSize());
        addSlots(inventory, 0, 36);
    }
}
