// Stand-in for Minecraft's Inventory, written for this project: 36 slots, armour and the off
// hand, filled as the game fills them.
package net.minecraft.world.entity.player;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public static final int SLOT_OFFHAND = 40;
    public final Player player;
    private final NonNullList<ItemStack> items = NonNullList.withSize(41, ItemStack.EMPTY);
    private int selected;

    public Inventory(Player player) {
        this.player = player;
    }

    @Override public int getContainerSize() { return items.size(); }

    @Override public ItemStack getItem(int slot) { return items.get(slot); }

    @Override public void setItem(int slot, ItemStack stack) { items.set(slot, stack); }

    public int getSelectedSlot() { return selected; }

    public void setSelectedSlot(int slot) { selected = slot; }

    public ItemStack getSelectedItem() { return items.get(selected); }

    public boolean contains(ItemStack stack) {
        for (ItemStack item : items) {
            if (!item.isEmpty() && ItemStack.isSameItemSameComponents(item, stack)) return true;
        }
        return false;
    }

    /** Adds as much of the stack as fits, first onto matching stacks; true when all of it went in. */
    public boolean add(ItemStack stack) {
        if (stack.isEmpty()) return false;
        for (int pass = 0; pass < 2 && !stack.isEmpty(); pass++) {
            for (int slot = 0; slot < 36 && !stack.isEmpty(); slot++) {
                ItemStack there = items.get(slot);
                boolean fits = pass == 0
                        ? !there.isEmpty() && ItemStack.isSameItemSameComponents(there, stack) && there.getCount() < there.getMaxStackSize()
                        : there.isEmpty();
                if (fits) stack.setCount(addResource(slot, stack));
            }
        }
        return stack.isEmpty();
    }

    /** Moves what fits of the stack into the slot and returns how many are left over. */
    private int addResource(int slot, ItemStack stack) {
        int count = stack.getCount();
        ItemStack there = getItem(slot);
        if (there.isEmpty()) {
            there = stack.copyWithCount(0);
            setItem(slot, there);
        }
        int moved = Math.min(count, Math.min(stack.getMaxStackSize(), getMaxStackSize()) - there.getCount());
        if (moved <= 0) return count;
        there.grow(moved);
        return count - moved;
    }

    public int countItem(net.minecraft.world.item.Item item) {
        int total = 0;
        for (ItemStack stack : items) {
            if (stack.is(item)) total += stack.getCount();
        }
        return total;
    }
}
