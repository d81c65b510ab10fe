/*
 * Lets two stacks of the same spoilable food count as matching even when their freshness
 * timestamps and values differ. The hook on ItemStack.isSameItemSameComponents strips four
 * freshness keys from copies of each stack's custom data. When what remains is equal, it compares
 * copies of the full component maps with the stripped data in place. In every other case it
 * returns without setting a value, and the vanilla comparison decides.
 */
package net.sysania.calories.mixin;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.sysania.calories.registry.FoodCaloriesRegistry;
import net.sysania.calories.spoilage.FoodSpoilageRegistry;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ItemStack.class)
public abstract class ItemStackMixin {

    @Shadow public abstract Item getItem();
    @Shadow public abstract int getCount();
    @Shadow public abstract boolean isEmpty();

    @Inject(method = "isSameItemSameComponents", at = @At("HEAD"), cancellable = true)
    private static void onAreItemsAndComponentsEqual(ItemStack stack, ItemStack otherStack, CallbackInfoReturnable<Boolean> cir) {
        // Don't mess with empty stacks
        if (stack.isEmpty() || otherStack.isEmpty()) {
            return;
        }

        Item item = stack.getItem();
        Item otherItem = otherStack.getItem();

        // Quick check - if items are different, let vanilla handle it
        if (item != otherItem) {
            return;
        }

        // Only items registered both as food and as spoilable get the relaxed comparison;
        // everything else keeps vanilla behaviour.
        if (!FoodCaloriesRegistry.isFood(item) || !FoodSpoilageRegistry.canSpoil(item)) {
            return;
        }

        CustomData customData1 = stack.get(DataComponents.CUSTOM_DATA);
        CustomData customData2 = otherStack.get(DataComponents.CUSTOM_DATA);

        // copyTag gives a detached tag, so the removals below leave the stacks' own data
        // untouched; a stack with no custom data is treated as an empty tag.
        CompoundTag nbt1 = customData1 != null ? customData1.copyTag() : new CompoundTag();
        CompoundTag nbt2 = customData2 != null ? customData2.copyTag() : new CompoundTag();

        nbt1.remove("calories_created_game_time");
        nbt1.remove("calories_created_time");
        nbt1.remove("calories_freshness");
        nbt1.remove("calories_last_update_time");

        nbt2.remove("calories_created_game_time");
        nbt2.remove("calories_created_time");
        nbt2.remove("calories_freshness");
        nbt2.remove("calories_last_update_time");

        // Check if items match using the static method
        if (!ItemStack.isSameItem(stack, otherStack)) {
            return;
        }

        if (nbt1.equals(nbt2)) {
            ItemStack copy1 = stack.copy();
            ItemStack copy2 = otherStack.copy();

            // When only freshness keys were present, the component is removed entirely, so a stack
            // carrying just freshness data matches one with no custom data at all.
            if (nbt1.isEmpty()) {
                copy1.remove(DataComponents.CUSTOM_DATA);
                copy2.remove(DataComponents.CUSTOM_DATA);
            } else {
                copy1.set(DataComponents.CUSTOM_DATA, CustomData.of(nbt1));
                copy2.set(DataComponents.CUSTOM_DATA, CustomData.of(nbt2));
            }

            // Comparing the whole component maps keeps any other difference, such as a custom
            // name, from being ignored, and working on copies leaves the real stacks unchanged.
            cir.setReturnValue(copy1.getComponents().equals(copy2.getComponents()));
        }
    }
}
