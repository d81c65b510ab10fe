/*
 * Defines the mod's three item data component types, for water bottles, snow buckets and campfire
 * cooking progress, and registers each under the calories namespace. Each type gets a persistent
 * codec so it is saved with the item stack, and a stream codec so it is synced to clients.
 */
package net.sysania.calories.component;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.sysania.calories.CaloriesMod;
import net.sysania.calories.campfire.CookProgressComponent;

/**
 * Registry of custom data components for this mod.
 */
public class CaloriesComponents {

    /** Water amount component for bottles (waterMl + temperatureC) */
    public static final DataComponentType<WaterAmountComponent> WATER_AMOUNT = DataComponentType.<WaterAmountComponent>builder()
            .persistent(WaterAmountComponent.CODEC)
            .networkSynchronized(WaterAmountComponent.PACKET_CODEC)
            .build();

    /** Snow amount component for buckets (snowMl in mL, 1 L = 1000 mL) */
    public static final DataComponentType<SnowBucketComponent> SNOW_BUCKET = DataComponentType.<SnowBucketComponent>builder()
            .persistent(SnowBucketComponent.CODEC)
            .networkSynchronized(SnowBucketComponent.PACKET_CODEC)
            .build();

    /** Campfire cooking progress (persisted and synced to clients) */
    public static final DataComponentType<CookProgressComponent> COOK_PROGRESS = DataComponentType.<CookProgressComponent>builder()
            .persistent(CookProgressComponent.CODEC)
            .networkSynchronized(CookProgressComponent.PACKET_CODEC)
            .build();

    /**
     * Must run once during mod initialization, before any stack uses these types. The ids
     * water_amount, snow_bucket and cook_progress are the keys saved stacks are stored under, so
     * changing one leaves existing saved data unreadable as that component.
     */
    public static void register() {
        Registry.register(
                BuiltInRegistries.DATA_COMPONENT_TYPE,
                Identifier.fromNamespaceAndPath("calories", "water_amount"),
                WATER_AMOUNT
        );

        Registry.register(
                BuiltInRegistries.DATA_COMPONENT_TYPE,
                Identifier.fromNamespaceAndPath("calories", "snow_bucket"),
                SNOW_BUCKET
        );

        Registry.register(
                BuiltInRegistries.DATA_COMPONENT_TYPE,
                Identifier.fromNamespaceAndPath("calories", "cook_progress"),
                COOK_PROGRESS
        );

        CaloriesMod.LOGGER.info("Registered custom data components");
    }
}
