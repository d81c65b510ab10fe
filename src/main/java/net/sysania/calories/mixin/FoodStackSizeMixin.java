/*
 * Forces a maximum stack size of one on any item instance whose FOOD component is present,
 * returning before the normal lookup; items without it keep their usual limit.
 */
package net.sysania.calories.mixin;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ItemInstance;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Any item carrying {@link DataComponents#FOOD} stacks to exactly one.
 */
@Mixin(ItemInstance.class)
public interface FoodStackSizeMixin {

    @Inject(method = "getMaxStackSize", at = @At("HEAD"), cancellable = true)
    private void calories$foodDoesNotStack(CallbackInfoReturnable<Integer> cir) {
        // Only the component's presence counts; its food values are not read.
        if (((ItemInstance) this).get(DataComponents.FOOD) != null) {
            cir.setReturnValue(1);
        }
    }
}
