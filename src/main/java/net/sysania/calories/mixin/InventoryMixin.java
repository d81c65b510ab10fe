/*
 * Keeps the freshness of spoilable food consistent when an incoming stack is merged into an
 * inventory slot that already holds the same item. A HEAD hook on addResource records the
 * freshness of the incoming and the resident stack and the resident count. A RETURN hook then uses
 * those values to write a count-weighted average freshness onto the slot. The two hooks share
 * state through per-inventory fields, and a flag tells the RETURN hook whether to act.
 */
package net.sysania.calories.mixin;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.sysania.calories.registry.FoodCaloriesRegistry;
import net.sysania.calories.spoilage.FoodFreshnessHelper;
import net.sysania.calories.spoilage.FoodSpoilageRegistry;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Inventory.class)
public abstract class InventoryMixin {

    @Shadow @Final public Player player;

    /**
     * Set only when the HEAD hook found the same spoilable food already in the slot; cleared at
     * the start of every addResource call and again once used, so a stale capture never carries
     * into a later call.
     */
    private boolean calories$blend;
    private float calories$srcFreshness;
    private float calories$dstFreshness;
    private int calories$dstCountBefore;

    @Shadow
    public abstract ItemStack getItem(int slot);

    @Inject(method = "addResource(ILnet/minecraft/world/item/ItemStack;)I", at = @At("HEAD"))
    private void calories$captureBeforeAdd(int slot, ItemStack source, CallbackInfoReturnable<Integer> cir) {
        calories$blend = false;
        if (source.isEmpty()) return;
        if (!FoodCaloriesRegistry.isFood(source.getItem())) return;
        if (!FoodSpoilageRegistry.canSpoil(source.getItem())) return;

        ItemStack dst = getItem(slot);
        // An empty slot has no existing freshness to average against, so the merge is left alone.
        if (dst.isEmpty()) return;
        if (dst.getItem() != source.getItem()) return;

        long worldTime = player.level().getGameTime();
        calories$srcFreshness = FoodFreshnessHelper.getFreshness(source, worldTime);
        calories$dstFreshness = FoodFreshnessHelper.getFreshness(dst, worldTime);
        calories$dstCountBefore = dst.getCount();
        calories$blend = true;
    }

    @Inject(method = "addResource(ILnet/minecraft/world/item/ItemStack;)I", at = @At("RETURN"))
    private void calories$blendAfterAdd(int slot, ItemStack source, CallbackInfoReturnable<Integer> cir) {
        if (!calories$blend) return;
        calories$blend = false;

        ItemStack dst = getItem(slot);
        if (dst.isEmpty()) return;

        int newCount = dst.getCount();
        // Items actually moved by this call; zero or less when the slot was already full or
        // nothing fit.
        int transferred = newCount - calories$dstCountBefore;
        if (transferred <= 0) return;

        // Count-weighted mean: 10 items at 80 plus 6 moved in at 40 give (80×10 + 40×6) / 16 = 65.
        // newCount is at least 1 here because the slot is not empty.
        float blended = (calories$dstFreshness * calories$dstCountBefore + calories$srcFreshness * transferred) / newCount;
        long worldTime = player.level().getGameTime();
        FoodFreshnessHelper.setFreshness(dst, blended, worldTime);
    }
}
