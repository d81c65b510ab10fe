// Stand-in for Minecraft's InventoryMenu, written for this project: the player's own slots.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;

public class InventoryMenu extends AbstractContainerMenu {
    public InventoryMenu(Inventory inventory) {
        super(0);
        addSlots(inventory, 0, 41);
    }
}
