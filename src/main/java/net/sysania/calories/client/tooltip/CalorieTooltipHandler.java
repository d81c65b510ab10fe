/*
 * Adds extra lines to client item tooltips: a fill and temperature readout for water bottles, a
 * fill readout for the mod's snow bucket, and a condition and calorie readout for registered
 * foods. getTooltip is the callback that register hooks in. It picks one of these three paths per
 * stack, checked in that order, and each helper inserts its lines directly after the item name.
 * Food condition comes from the spoilage helpers using the client world's game time. Bottle and
 * bucket values come from their data components, falling back to full when the component is
 * absent.
 */
package net.sysania.calories.client.tooltip;

import java.util.List;

import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.alchemy.Potions;
import net.sysania.calories.component.CaloriesComponents;
import net.sysania.calories.component.SnowBucketComponent;
import net.sysania.calories.component.WaterAmountComponent;
import net.sysania.calories.registry.FoodCaloriesRegistry;
import net.sysania.calories.registry.ModItems;
import net.sysania.calories.spoilage.FoodFreshnessHelper;
import net.sysania.calories.spoilage.FoodSpoilageRegistry;

public class CalorieTooltipHandler {

    /**
     * Adds the water, snow and food lines to every item tooltip through Fabric's tooltip callback.
     */
    public static void register() {
        ItemTooltipCallback.EVENT.register(CalorieTooltipHandler::getTooltip);
    }

    /**
     * Returns early after the water or snow branch, so a stack matching one of those never gets
     * food lines; items that are neither and aren't registered as food get nothing added.
     */
    public static void getTooltip(ItemStack stack, Item.TooltipContext tooltipContext, TooltipFlag tooltipType, List<Component> lines) {
        if (stack.isEmpty()) {
            return;
        }

        // Check if this is a water bottle first.
        if (isWaterBottle(stack)) {
            addWaterBottleTooltip(stack, lines);
            return;
        }
        // Snow bucket
        if (stack.getItem() == ModItems.SNOW_BUCKET) {
            addSnowBucketTooltip(stack, lines);
            return;
        }

        boolean isFood = FoodCaloriesRegistry.isFood(stack.getItem());
        if (!isFood) {
            return;
        }

        // Insert after the name line, or at the top if there is none.
        int insertIndex = Math.min(1, lines.size());

        // Condition (freshness) line
        float freshness;
        // Spoilable foods compute freshness from the stack and the current client game time;
        // anything else is pinned to 100, so its condition reads 100.00% and its poison chance is
        // whatever the registry maps 100 to.
        if (FoodSpoilageRegistry.canSpoil(stack.getItem())) {
            long currentWorldTime = getCurrentWorldTime();
            freshness = FoodFreshnessHelper.getFreshness(stack, currentWorldTime);
        } else {
            freshness = 100f; // Non-spoiling foods shown as fresh
        }
        float poisonChance = FoodSpoilageRegistry.getPoisonChance(freshness);
        ChatFormatting valueColor;
        // Colour follows the poison chance rather than freshness directly: 0 or below is gray, a
        // chance such as 0.3 is yellow, and 0.5 or above is red.
        if (poisonChance <= 0f) {
            valueColor = ChatFormatting.GRAY;
        } else if (poisonChance < 0.5f) {
            valueColor = ChatFormatting.YELLOW;
        } else {
            valueColor = ChatFormatting.RED;
        }

        Component conditionText = Component.literal("Condition: ")
                .withStyle(ChatFormatting.GRAY)
                .append(Component.literal(String.format("%.2f%%", freshness)).withStyle(valueColor));
        // Post-increment places the calorie line, if any, directly below the condition line rather
        // than above it.
        lines.add(insertIndex++, conditionText);

        // Food calories line
        if (FoodCaloriesRegistry.hasCalories(stack.getItem())) {
            float calories = FoodCaloriesRegistry.getCalories(stack.getItem());
            Component calorieText = Component.literal(String.format("%.0f kcal", calories))
                    .withStyle(ChatFormatting.GRAY);
            lines.add(insertIndex, calorieText);
        }
    }

    /**
     * Gets the current world time from the client (0 if no world loaded).
     */
    private static long getCurrentWorldTime() {
        Minecraft client = Minecraft.getInstance();
        if (client.level != null) {
            return client.level.getGameTime();
        }
        return 0;
    }

    /**
     * Checks if this item is a water bottle (potion with WATER content).
     */
    private static boolean isWaterBottle(ItemStack stack) {
        // Only the plain potion item qualifies; splash and lingering potions return false here.
        if (stack.getItem() != Items.POTION) {
            return false;
        }

        // A potion item without potion contents is treated as water.
        PotionContents potionContents = stack.get(DataComponents.POTION_CONTENTS);
        if (potionContents == null) {
            return true;
        }

        // Check if the potion is water
        return potionContents.potion().isPresent()
                && potionContents.potion().get() == Potions.WATER;
    }

    /**
     * Adds water bottle tooltip lines: water level and temperature.
     */
    private static void addWaterBottleTooltip(ItemStack stack, List<Component> lines) {
        WaterAmountComponent waterData = stack.get(CaloriesComponents.WATER_AMOUNT);
        int waterMl;
        float temperatureC;
        if (waterData != null) {
            waterMl = waterData.waterMl();
            temperatureC = waterData.temperatureC();
        } else {
            // Without the component the bottle is shown as full at the default temperature,
            // matching the amount and temperature of FULL_BOTTLE.
            waterMl = WaterAmountComponent.BOTTLE_CAPACITY_ML;
            temperatureC = WaterAmountComponent.DEFAULT_TEMPERATURE_C;
        }

        // Integer percent of capacity, used only to pick a colour: 250 ml gives 25 and red, 500
        // gives 50 and yellow, 600 gives aqua, and 0 gives dark gray.
        int percentage = (waterMl * 100) / WaterAmountComponent.BOTTLE_CAPACITY_ML;
        ChatFormatting waterColor;
        if (percentage <= 0) {
            waterColor = ChatFormatting.DARK_GRAY;
        } else if (percentage <= 25) {
            waterColor = ChatFormatting.RED;
        } else if (percentage <= 50) {
            waterColor = ChatFormatting.YELLOW;
        } else {
            waterColor = ChatFormatting.AQUA;
        }

        // Insert water line after the name line, or at the top if there is none.
        int insertIndex = Math.min(1, lines.size());
        String waterText = waterMl + "ml / " + WaterAmountComponent.BOTTLE_CAPACITY_ML + "ml";
        lines.add(insertIndex++, Component.literal("Water: " + waterText).withStyle(waterColor));

        // Temperature line (only show if bottle has water)
        if (waterMl > 0) {
            ChatFormatting tempColor;
            // Checks run in order, so readings below 0 and above 40 are caught before the 10 to 30
            // band is tested: -5 is aqua, 45 is gold, 35 or 5 is blue, and 20 is gray.
            if (temperatureC < 0) {
                tempColor = ChatFormatting.AQUA;
            } else if (temperatureC > 40) {
                tempColor = ChatFormatting.GOLD;
            } else if (temperatureC < 10 || temperatureC > 30) {
                tempColor = ChatFormatting.BLUE;
            } else {
                tempColor = ChatFormatting.GRAY;
            }

            // Every dot in the formatted text becomes a comma, so 15 shows as 15,00°C.
            String tempText = String.format("Temperature: %.2f°C", temperatureC).replace('.', ',');
            lines.add(insertIndex, Component.literal(tempText).withStyle(tempColor));
        }
    }

    /**
     * Adds snow bucket tooltip lines: snow level.
     */
    private static void addSnowBucketTooltip(ItemStack stack, List<Component> lines) {
        SnowBucketComponent snowData = stack.get(CaloriesComponents.SNOW_BUCKET);
        // A missing component counts as a full bucket; the percentage only chooses the colour,
        // using the same bands as water bottles, so 200 ml gives 20 and red.
        int snowMl = snowData == null ? SnowBucketComponent.FULL_SNOW_ML : snowData.snowMl();

        int percentage = (snowMl * 100) / SnowBucketComponent.FULL_SNOW_ML;
        ChatFormatting snowColor;
        if (percentage <= 0) {
            snowColor = ChatFormatting.DARK_GRAY;
        } else if (percentage <= 25) {
            snowColor = ChatFormatting.RED;
        } else if (percentage <= 50) {
            snowColor = ChatFormatting.YELLOW;
        } else {
            snowColor = ChatFormatting.AQUA;
        }

        int insertIndex = Math.min(1, lines.size());
        String snowText = "Snow: " + snowMl + "ml / " + SnowBucketComponent.FULL_SNOW_ML + "ml";
        lines.add(insertIndex, Component.literal(snowText).withStyle(snowColor));
    }
}
