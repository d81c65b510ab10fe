/*
 * Creates three items, each with a ResourceKey that is set on its properties and used again to
 * register it. Grain and burnt lump are plain foods, and snow bucket is a SnowBucketItem limited
 * to one per stack.
 */
package net.sysania.calories.registry;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.sysania.calories.CaloriesMod;
import net.sysania.calories.item.SnowBucketItem;

/**
 * Custom items registered by the mod.
 */
public class ModItems {

   // --- Grain ---
   public static final ResourceKey<Item> GRAIN_KEY = ResourceKey.create(
      Registries.ITEM, Identifier.fromNamespaceAndPath("calories", "grain")
   );
   /**
    * Nutrition 1 and saturation 0.3 would give an estimated 1 * 20 + 0.3 * 10 = 23 calories, but
    * FoodCaloriesRegistry registers grain explicitly at 50, so the estimate is never used.
    */
   public static final Item GRAIN = new Item(
      new Item.Properties()
         .setId(GRAIN_KEY)
         .food(new FoodProperties(1, 0.3f, false))
   );

   // --- Snow Bucket ---
   public static final ResourceKey<Item> SNOW_BUCKET_KEY = ResourceKey.create(
      Registries.ITEM, Identifier.fromNamespaceAndPath("calories", "snow_bucket")
   );
   /**
    * stacksTo(1) allows only one snow bucket in each inventory slot.
    */
   public static final Item SNOW_BUCKET = new SnowBucketItem(
      new Item.Properties()
         .setId(SNOW_BUCKET_KEY)
         .stacksTo(1)
   );

   // --- Burnt Lump ---
   public static final ResourceKey<Item> BURNT_LUMP_KEY = ResourceKey.create(
      Registries.ITEM, Identifier.fromNamespaceAndPath("calories", "burnt_lump")
   );
   /**
    * Zero nutrition and zero saturation, and the true flag lets it be eaten even on a full hunger
    * bar; it is registered at 0 calories.
    */
   public static final Item BURNT_LUMP = new Item(
      new Item.Properties()
         .setId(BURNT_LUMP_KEY)
         .food(new FoodProperties(0, 0.0f, true))
   );

   /**
    * Register items.
    */
   public static void register() {
      // Each item is registered under the same key that was set on its properties.
      Registry.register(BuiltInRegistries.ITEM, GRAIN_KEY, GRAIN);
      Registry.register(BuiltInRegistries.ITEM, SNOW_BUCKET_KEY, SNOW_BUCKET);
      Registry.register(BuiltInRegistries.ITEM, BURNT_LUMP_KEY, BURNT_LUMP);

      CaloriesMod.LOGGER.info("Registered custom items");
   }
}
