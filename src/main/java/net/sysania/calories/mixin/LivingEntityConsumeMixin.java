/*
 * Adds survival effects when a living entity finishes using an item. The hook runs at the start of
 * completeUsingItem. Water bottles are taken over completely and drained through ThirstApi one sip
 * at a time. Other items fall through to vanilla completion, after server players receive
 * calories, thirst and a food-poisoning roll. The poisoning chance combines a freshness-based
 * chance from the spoilage registry with a raw-food chance from the campfire registry.
 */
package net.sysania.calories.mixin;

import java.util.Random;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundContainerSetSlotPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.sysania.calories.api.CaloriesApi;
import net.sysania.calories.api.ThirstApi;
import net.sysania.calories.campfire.CampfireCookingRegistry;
import net.sysania.calories.spoilage.FoodFreshnessHelper;
import net.sysania.calories.spoilage.FoodSpoilageRegistry;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LivingEntity.class)
public abstract class LivingEntityConsumeMixin {
    /**
     * One generator shared by every poisoning roll across all entities.
     */
    private static final Random RANDOM = new Random();

    @Shadow
    protected ItemStack useItem;

    @Inject(method = "completeUsingItem", at = @At("HEAD"), cancellable = true)
    private void onConsumeItem(CallbackInfo ci) {
        LivingEntity entity = (LivingEntity) (Object) this;
        ItemStack stack = this.useItem;

        if (stack == null || stack.isEmpty()) return;

        // Every water-bottle completion is cancelled, even for non-player or client-side entities,
        // so vanilla never empties the bottle; only a server player gets the sip handled.
        if (ThirstApi.isWaterBottle(stack)) {
            if (entity instanceof ServerPlayer serverPlayer) {
                handleWaterBottleDrink(serverPlayer, ci);
            } else {
                ci.cancel();
            }
            return;
        }

        // Nothing is cancelled on this path, so vanilla completion still runs after these updates
        // and consumes the item as usual.
        if (entity instanceof ServerPlayer serverPlayer) {
            if (stack.get(DataComponents.FOOD) != null) {
                CaloriesApi.onPlayerEat(serverPlayer, stack);
                checkFoodPoisoning(serverPlayer, stack);
            }
            // An item can be both food and hydrating; it then triggers both the calorie update and
            // the thirst update.
            if (ThirstApi.isHydrating(stack) && !ThirstApi.isWaterBottle(stack)) {
                ThirstApi.onPlayerDrink(serverPlayer, stack);
            }
        }
    }

    private void handleWaterBottleDrink(ServerPlayer player, CallbackInfo ci) {
        // The bottle is read again from the hand in use rather than from useItem, so the sip
        // changes the stack the player actually holds.
        ItemStack heldItem = player.getItemInHand(player.getUsedItemHand());
        if (heldItem.isEmpty() || !ThirstApi.isWaterBottle(heldItem)) {
            ci.cancel();
            player.stopUsingItem();
            return;
        }

        // A result of zero or less means nothing was drunk; the use is then stopped and the bottle
        // is left as it was.
        int consumed = ThirstApi.drinkFromWaterBottle(player, heldItem);
        if (consumed <= 0) {
            ci.cancel();
            player.stopUsingItem();
            return;
        }

        int waterAfter = ThirstApi.getWaterInBottle(heldItem);

        ci.cancel();

        player.stopUsingItem();

        // Because vanilla completion is cancelled, the client is not told about the changed
        // bottle, so a copy of the updated stack is sent in a slot packet. With hotbar slot 3
        // selected in the main hand, the menu slot is 3 + 36 = 39.
        if (waterAfter > 0) {
            // Hotbar slots start at index 36 in the player inventory menu; the off hand is 45
            int slot = player.getUsedItemHand() == InteractionHand.OFF_HAND ? 45
                    : player.getInventory().getSelectedSlot() + 36;
            player.connection.send(new ClientboundContainerSetSlotPacket(
                    player.inventoryMenu.containerId,
                    player.inventoryMenu.incrementStateId(),
                    slot,
                    heldItem.copy()
            ));
        } else {
            // An emptied bottle becomes a plain glass bottle in the same hand.
            InteractionHand hand = player.getUsedItemHand();
            player.setItemInHand(hand, new ItemStack(Items.GLASS_BOTTLE));
        }
    }

    private void checkFoodPoisoning(ServerPlayer player, ItemStack stack) {
        boolean spoilable = FoodSpoilageRegistry.canSpoil(stack.getItem());
        float rawChance = CampfireCookingRegistry.rawPoisonChance(stack);

        // An item that neither spoils nor carries a raw chance can never poison, so no roll is
        // made.
        if (!spoilable && rawChance <= 0.0f) return;

        // Non-spoiling items count as fully fresh at 100, and that value also drives the duration,
        // amplifier and message category below.
        float freshness = spoilable ? FoodFreshnessHelper.getFreshness(stack, player.level().getGameTime()) : 100.0f;
        // The two chances are added and capped at 1. A freshness chance of 0.3 with a raw chance
        // of 0.5 gives 0.8, while 0.7 plus 0.5 is clamped to 1.0, which makes poisoning certain.
        float poisonChance = Math.min(1.0f, (spoilable ? FoodSpoilageRegistry.getPoisonChance(freshness) : 0.0f) + rawChance);

        if (poisonChance > 0 && RANDOM.nextFloat() < poisonChance) {
            int duration = FoodSpoilageRegistry.getPoisonDuration(freshness);
            int amplifier = FoodSpoilageRegistry.getPoisonAmplifier(freshness);

            player.addEffect(new MobEffectInstance(MobEffects.POISON, duration, amplifier));

            if (freshness < 20.0f) {
                // Nausea lasts 200 ticks, about ten seconds at the normal 20 ticks per second, and
                // only for food below 20 freshness.
                player.addEffect(new MobEffectInstance(MobEffects.NAUSEA, 200, 0));
            }

            FoodFreshnessHelper.FreshnessCategory category = FoodFreshnessHelper.getCategory(freshness);
            String message = switch (category) {
                case STALE -> "That food tasted a bit off...";
                case SPOILING -> "Ugh, that food was going bad!";
                case ROTTEN -> "That was rotten! You feel very sick...";
                default -> "That food made you sick!";
            };

            // Passing true shows the message on the action bar instead of in chat.
            player.sendSystemMessage(Component.literal(message).withStyle(ChatFormatting.RED), true);
        }
    }
}
