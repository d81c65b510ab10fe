// Stand-in for Minecraft's AbstractContainerMenu, written for this project: slots, the carried
// stack, and a left or right click as the game handles it.
package net.minecraft.world.inventory;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final NonNullList<Slot> slots = NonNullList.create();
    public final int containerId;
    private ItemStack carried = ItemStack.EMPTY;
    private int stateId;

    protected AbstractContainerMenu(int containerId) {
        this.containerId = containerId;
    }

    protected void addSlots(Container container, int from, int to) {
        for (int i = from; i < to; i++) slots.add(new Slot(container, i));
    }

    public ItemStack getCarried() { return carried; }

    public void setCarried(ItemStack stack) { carried = stack; }

    /**
     * The id never wraps here; Minecraft masks it to 15 bits.
     */
    public int incrementStateId() { return ++stateId; }

    /** A click on a slot: button 0 takes, places, merges or swaps the whole stack, button 1 one item. */
    public void clicked(int slotIndex, int button, ContainerInput input, Player player) {
        doClick(slotIndex, button, input, player);
    }

    private void doClick(int slotIndex, int button, ContainerInput input, Player player) {
        // Only PICKUP clicks on a slot are handled; every other input and the outside-click index
        // do nothing, unlike Minecraft.
        if (input != ContainerInput.PICKUP || slotIndex < 0 || slotIndex >= slots.size()) return;
        Slot slot = slots.get(slotIndex);
        ItemStack inSlot = slot.getItem();
        if (carried.isEmpty()) {
            if (inSlot.isEmpty()) return;
            carried = inSlot.split(button == 0 ? inSlot.getCount() : (inSlot.getCount() + 1) / 2);
            slot.set(inSlot.isEmpty() ? ItemStack.EMPTY : inSlot);
        } else if (inSlot.isEmpty()) {
            slot.set(carried.split(button == 0 ? carried.getCount() : 1));
        } else if (ItemStack.isSameItemSameComponents(inSlot, carried)) {
            int moved = Math.min(button == 0 ? carried.getCount() : 1, inSlot.getMaxStackSize() - inSlot.getCount());
            inSlot.grow(Math.max(0, moved));
            carried.shrink(Math.max(0, moved));
            slot.setChanged();
        } else {
            slot.set(carried);
            carried = inSlot;
        }
        if (carried.isEmpty()) carried = ItemStack.EMPTY;
    }
}
