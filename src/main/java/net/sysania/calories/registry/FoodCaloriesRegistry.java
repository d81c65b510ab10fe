package net.sysania.calories.registry;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.sysania.calories.CaloriesMod;

/**
 * Registry for food calorie values
 */
public class FoodCaloriesRegistry {
   /**
    * Entries here take precedence over the FoodProperties estimate in getCalories. Registering an
    * item a second time overwrites its earlier value.
    */
   private static final Map<Item, Float> FOOD_CALORIES = new HashMap<>();
   private static boolean initialized = false;
   
   /**
    * Initialize default food calorie values
    */
   public static void init() {
      // The flag is set before anything is registered, so only the first call fills the defaults
      // and later calls do nothing.
      if (initialized) {
         return;
      }
      
      initialized = true;
      CaloriesMod.LOGGER.info("Registering food calorie values...");
      
      // Burnt lump
      register(ModItems.BURNT_LUMP, 0);
      
      // Prepared and plant foods
      register(Items.APPLE, 300);
      register(Items.BAKED_POTATO, 300);
      register(Items.BEETROOT, 300);
      register(Items.BEETROOT_SOUP, 600);
      register(Items.BREAD, 300);
      register(Items.CARROT, 150);
      register(Items.CHORUS_FRUIT, 250);
      register(Items.COOKED_BEEF, 800);
      register(Items.COOKED_CHICKEN, 600);
      register(Items.COOKED_COD, 600);
      register(Items.COOKED_MUTTON, 700);
      register(Items.COOKED_PORKCHOP, 800);
      register(Items.COOKED_RABBIT, 600);
      register(Items.COOKED_SALMON, 600);
      register(Items.COOKIE, 100);
      register(Items.DRIED_KELP, 150);
      register(Items.ENCHANTED_GOLDEN_APPLE, 2500);
      register(Items.GLOW_BERRIES, 100);
      register(Items.GOLDEN_APPLE, 150);
      register(Items.GOLDEN_CARROT, 150);
      register(Items.HONEY_BOTTLE, 250);
      register(Items.MELON_SLICE, 300);
      register(Items.MUSHROOM_STEW, 900);
      register(Items.POISONOUS_POTATO, 150);
      register(Items.POTATO, 150);
      register(Items.PUFFERFISH, 600);
      register(Items.PUMPKIN_PIE, 1500);
      register(Items.RABBIT_STEW, 900);
      
      // Raw foods
      register(Items.BEEF, 800);
      register(Items.CHICKEN, 600);
      register(Items.COD, 600);
      register(Items.MUTTON, 700);
      register(Items.PORKCHOP, 800);
      register(Items.RABBIT, 600);
      register(Items.SALMON, 600);
      register(Items.ROTTEN_FLESH, 150);
      register(Items.SPIDER_EYE, 150);
      register(Items.SUSPICIOUS_STEW, 900);
      register(Items.SWEET_BERRIES, 100);
      register(Items.TROPICAL_FISH, 600);
      register(Items.TORCHFLOWER_SEEDS, 100);
      register(Items.PITCHER_POD, 100);
      
      // Mod items
      register(ModItems.GRAIN, 50);
      
      CaloriesMod.LOGGER.info("Registered {} food calorie values", FOOD_CALORIES.size());
   }
   
   /**
    * Register calories for an item
    * 
    * @param item The item
    * @param calories The calories (as Java float)
    */
   public static void register(Item item, float calories) {
      // A later call for the same item replaces the value, so callers can override defaults from
      // init.
      FOOD_CALORIES.put(item, calories);
   }
   
   /**
    * Register calories for an item by ID
    * 
    * @param itemId The item ID
    * @param calories The calories (as Java float)
    */
   public static void register(String itemId, float calories) {
      // tryParse gives null for a malformed ID. Such IDs are logged and skipped instead of
      // throwing.
      Identifier id = Identifier.tryParse(itemId);
      if (id == null) {
         CaloriesMod.LOGGER.warn("Invalid item ID: {}", itemId);
         return;
      }
      
      // The item registry returns AIR for unknown IDs, not null, so AIR is treated as "not found".
      // Air itself therefore cannot be registered by ID.
      Item item = BuiltInRegistries.ITEM.getValue(id);
      if (item != Items.AIR) {
         register(item, calories);
      } else {
         CaloriesMod.LOGGER.warn("Could not find item with ID: {}", itemId);
      }
   }
   
   /**
    * Get calorie value for an item
    * 
    * @param item The item
    * @return The calorie value (as Java float), or 0 if not registered
    */
   public static float getCalories(Item item) {
      // A registered value wins even when it is 0, as for the burnt lump, so the estimate below is
      // never used for it.
      if (FOOD_CALORIES.containsKey(item)) {
         return FOOD_CALORIES.get(item);
      }
      
      // Try to calculate from FoodProperties
      FoodProperties foodComponent = item.components().get(DataComponents.FOOD);
      if (foodComponent != null) {
         // Example: nutrition 4 and saturation 2.4 give 4*20 + 2.4*10 = 104.
         int nutrition = foodComponent.nutrition();
         float saturation = foodComponent.saturation();
         // Rough estimation: nutrition * 20 + saturation * 10
         return nutrition * 20f + saturation * 10f;
      }
      
      // Non-food items with no entry give 0, which looks the same as a registered 0; use
      // hasCalories to tell them apart.
      return 0f;
   }
   
   /**
    * Check if an item has calorie values
    * 
    * @param item The item
    * @return true if calories are registered or calculable
    */
   public static boolean hasCalories(Item item) {
      // True for any registered entry, including an explicit 0, even if the item has no food
      // component.
      if (FOOD_CALORIES.containsKey(item)) {
         return true;
      }
      
      // Check if it's a food item
      return item.components().get(DataComponents.FOOD) != null;
   }
   
   /**
    * Check if an item is a food item
    * 
    * @param item The item to check
    * @return true if this item is food
    */
   public static boolean isFood(Item item) {
      // Ignores the map, so an item registered here without a food component is still not food.
      return item.components().get(DataComponents.FOOD) != null;
   }
   
   /**
    * Get all registered food calories
    * 
    * @return Map of items to calorie values
    */
   public static Map<Item, Float> getAllFoodCalories() {
      // Returns a copy; changing it does not affect the registry.
      return new HashMap<>(FOOD_CALORIES);
   }
}
