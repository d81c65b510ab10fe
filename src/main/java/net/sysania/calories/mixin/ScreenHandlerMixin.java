/*
 * Hooks the start and end of AbstractContainerMenu.clicked for spoilable food. At the head, a left
 * or right pickup click that drops food onto a matching stack is merged here instead of by
 * vanilla, and the rest of the click is cancelled. At the tail, on the server, every spoilable
 * stack in the menu and the carried stack has its decay multiplier steered toward a target taken
 * from CellarCache, or 1.0. A click merged at the head returns early there, so the tail pass does
 * not run for that click.
 */
package net.sysania.calories.mixin;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.sysania.calories.cellar.CellarCache;
import net.sysania.calories.cellar.CellarEvaluator;
import net.sysania.calories.config.CaloriesConfig;
import net.sysania.calories.registry.FoodCaloriesRegistry;
import net.sysania.calories.spoilage.FoodFreshnessHelper;
import net.sysania.calories.spoilage.FoodSpoilageRegistry;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Merges a carried stack of spoilable food into a slot holding the same item
 * on a pickup click, even when the two stacks differ in freshness. The merge
 * respects the slot's max stack size, and the resulting stack gets the
 * count-weighted average freshness of the merged items.
 */
@Mixin(AbstractContainerMenu.class)
public abstract class ScreenHandlerMixin {

    /**
     * Gives the mixin the menu's cursor stack, which both injections read and the merge updates.
     */
    @Shadow public abstract ItemStack getCarried();
    @Shadow public abstract void setCarried(ItemStack stack);

    @Inject(method = "clicked(IILnet/minecraft/world/inventory/ContainerInput;Lnet/minecraft/world/entity/player/Player;)V",
            at = @At("HEAD"), cancellable = true)
    private void onSlotClickHead(int slotIndex, int button, ContainerInput actionType,
                                 Player player, CallbackInfo ci) {
        // Quick-move, swap, throw and the other click kinds are left to vanilla.
        if (actionType != ContainerInput.PICKUP) return;
        if (button != 0 && button != 1) return;
        // Negative indices, such as clicks outside the window, have no slot to merge into.
        if (slotIndex < 0) return;

        AbstractContainerMenu handler = (AbstractContainerMenu) (Object) this;
        if (slotIndex >= handler.slots.size()) return;

        Slot slot = handler.slots.get(slotIndex);
        ItemStack cursorStack = this.getCarried();
        ItemStack slotStack = slot.getItem();

        // Only intercept the both-non-empty case; every other click is left to vanilla.
        if (cursorStack.isEmpty() || slotStack.isEmpty()) return;
        if (cursorStack.getItem() != slotStack.getItem()) return;

        // Only spoilable food that the slot accepts and that still fits.
        if (!FoodCaloriesRegistry.isFood(cursorStack.getItem())) return;
        if (!FoodSpoilageRegistry.canSpoil(cursorStack.getItem())) return;
        if (!slot.mayPlace(cursorStack)) return;

        // Vanilla's Slot.getMaxStackSize(ItemStack) takes the smaller of the slot's limit and the
        // item's own limit. A full slot returns here, so vanilla then handles the click.
        int maxCount = slot.getMaxStackSize(slotStack);
        if (slotStack.getCount() >= maxCount) return;
        // Only the custom data, where freshness is kept, may differ; names and other components
        // must match.
        ItemStack cursorRest = cursorStack.copy();
        // The checks run on copies, so removing CUSTOM_DATA does not touch the real stacks.
        ItemStack slotRest = slotStack.copy();
        cursorRest.remove(DataComponents.CUSTOM_DATA);
        slotRest.remove(DataComponents.CUSTOM_DATA);
        // Two stacks that differ only in freshness data pass this test, which vanilla's own merge
        // would refuse.
        if (!ItemStack.isSameItemSameComponents(cursorRest, slotRest)) return;

        int spaceInSlot = maxCount - slotStack.getCount();
        int itemsToTransfer;
        // Left click (0) moves as much of the cursor as fits; right click (1) moves a single item.
        if (button == 0) itemsToTransfer = Math.min(cursorStack.getCount(), spaceInSlot);
        else             itemsToTransfer = Math.min(1, spaceInSlot);

        // Guards against a zero transfer; with a non-empty cursor and a slot below its limit the
        // count is at least 1.
        if (itemsToTransfer <= 0) return;

        // Both freshness reads and the write below use the same game time, so they are measured
        // against one reference point.
        long worldTime = player.level().getGameTime();
        float cursorFreshness = FoodFreshnessHelper.getFreshness(cursorStack, worldTime);
        float slotFreshness   = FoodFreshnessHelper.getFreshness(slotStack,   worldTime);

        int cursorCount = cursorStack.getCount();
        int slotCount   = slotStack.getCount();
        int newSlotCount = slotCount + itemsToTransfer;
        // Count-weighted mean that uses the slot count from before the merge. Example: a slot of
        // 10 at 0.8 and a cursor of 6 at 0.4 with room for 54 moves 6 items, giving (8 + 2.4) / 16
        // = 0.65; a right click instead gives (8 + 0.4) / 11 ≈ 0.764.
        float averageFreshness = (slotFreshness * slotCount + cursorFreshness * itemsToTransfer) / newSlotCount;

        slotStack.setCount(newSlotCount);
        FoodFreshnessHelper.setFreshness(slotStack, averageFreshness, worldTime);
        // Marks the slot's container changed so the new count and data are saved and synced.
        slot.setChanged();
        if (cursorCount - itemsToTransfer <= 0) this.setCarried(ItemStack.EMPTY);
        else                                     cursorStack.setCount(cursorCount - itemsToTransfer);
        // Without cancelling, vanilla would run the same click again on the already changed
        // stacks.
        ci.cancel();
    }

    /**
     * After any click, moves the decay multiplier of every spoilable food stack
     * in the menu toward the cellar preservation multiplier of its container.
     * Stacks outside block-entity containers, and the carried stack, move toward 1.0.
     */
    @Inject(method = "clicked(IILnet/minecraft/world/inventory/ContainerInput;Lnet/minecraft/world/entity/player/Player;)V",
            at = @At("TAIL"))
    private void onSlotClickTail(int slotIndex, int button, ContainerInput actionType,
                                 Player player, CallbackInfo ci) {
        // Only the server-side menu is processed; the client's predicted click is skipped.
        if (!(player instanceof ServerPlayer serverPlayer)) return;
        if (!CaloriesConfig.CELLAR_ENABLED) return;

        AbstractContainerMenu handler = (AbstractContainerMenu) (Object) this;
        Level level = serverPlayer.level();
        long worldTime = level.getGameTime();

        // Slots whose container is not a block entity, such as the player's own inventory, fall to
        // the 1.0 branch.
        for (Slot slot : handler.slots) {
            ItemStack stack = slot.getItem();
            if (!isSpoilableFood(stack)) continue;

            BlockPos containerPos = getContainerBlockPos(slot);
            if (containerPos != null) {
                // Looks up the cellar rating for the block entity's position and uses its
                // preservation multiplier as the target.
                CellarEvaluator.CellarResult result = CellarCache.get(level, containerPos);
                transitionIfNeeded(stack, result.preservationMultiplier(), worldTime);
            } else {
                transitionIfNeeded(stack, 1.0f, worldTime);
            }
        }

        // Also check the cursor-held stack
        ItemStack carried = this.getCarried();
        if (isSpoilableFood(carried)) {
            transitionIfNeeded(carried, 1.0f, worldTime);
        }
    }

    /**
     * Returns the position only for containers that are block entities; any other container gives
     * null.
     */
    private static BlockPos getContainerBlockPos(Slot slot) {
        Container inv = slot.container;
        if (inv instanceof BlockEntity be) {
            return be.getBlockPos();
        }
        return null;
    }

    private static boolean isSpoilableFood(ItemStack stack) {
        return !stack.isEmpty()
                && FoodCaloriesRegistry.isFood(stack.getItem())
                && FoodSpoilageRegistry.canSpoil(stack.getItem());
    }

    /**
     * Starts a transition only when the current multiplier is more than 0.01 from the target. For
     * example, 0.5 against a target of 0.505 is left alone, so repeated clicks do not restart a
     * transition that is already close.
     */
    private static void transitionIfNeeded(ItemStack stack, float targetMult, long worldTime) {
        float current = FoodFreshnessHelper.getDecayMultiplier(stack);
        if (Math.abs(current - targetMult) > 0.01f) {
            FoodFreshnessHelper.transitionDecayMultiplier(stack, targetMult, worldTime);
        }
    }
}
