// Stand-in for Minecraft's Items, written for this project: the items the mod names and the few
// the stand-in world uses, with the game's food values.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.level.block.Blocks;

public class Items {
    public static final Item AIR = register("air", new Item.Properties());
    public static final Item APPLE = register("apple", new Item.Properties().food(new FoodProperties(4, 2.4f, false)));
    public static final Item BAKED_POTATO = register("baked_potato", new Item.Properties().food(new FoodProperties(5, 6.0f, false)));
    public static final Item BEEF = register("beef", new Item.Properties().food(new FoodProperties(3, 1.8f, false)));
    public static final Item BEETROOT = register("beetroot", new Item.Properties().food(new FoodProperties(1, 1.2f, false)));
    public static final Item BEETROOT_SOUP = register("beetroot_soup", new Item.Properties().food(new FoodProperties(6, 7.2f, false)).stacksTo(1));
    public static final Item BONE_MEAL = register("bone_meal", new BoneMealItem(new Item.Properties()));
    public static final Item BREAD = register("bread", new Item.Properties().food(new FoodProperties(5, 6.0f, false)));
    public static final Item BUCKET = register("bucket", new Item.Properties().stacksTo(16));
    public static final Item CARROT = register("carrot", new Item.Properties().food(new FoodProperties(3, 3.6f, false)));
    public static final Item CHARCOAL = register("charcoal", new Item.Properties());
    public static final Item CHICKEN = register("chicken", new Item.Properties().food(new FoodProperties(2, 1.2f, false)));
    public static final Item CHORUS_FRUIT = register("chorus_fruit", new Item.Properties().food(new FoodProperties(4, 2.4f, true)));
    public static final Item COAL = register("coal", new Item.Properties());
    /**
     * Cobblestone, kelp, the oak log and planks, the pitcher pod and torchflower seeds are plain
     * items here, while in the game each is a block item that places its block; only wheat seeds
     * are a BlockItem in this stub.
     */
    public static final Item COBBLESTONE = register("cobblestone", new Item.Properties());
    public static final Item COD = register("cod", new Item.Properties().food(new FoodProperties(2, 0.4f, false)));
    public static final Item COOKED_BEEF = register("cooked_beef", new Item.Properties().food(new FoodProperties(8, 12.8f, false)));
    public static final Item COOKED_CHICKEN = register("cooked_chicken", new Item.Properties().food(new FoodProperties(6, 7.2f, false)));
    public static final Item COOKED_COD = register("cooked_cod", new Item.Properties().food(new FoodProperties(5, 6.0f, false)));
    public static final Item COOKED_MUTTON = register("cooked_mutton", new Item.Properties().food(new FoodProperties(6, 9.6f, false)));
    public static final Item COOKED_PORKCHOP = register("cooked_porkchop", new Item.Properties().food(new FoodProperties(8, 12.8f, false)));
    public static final Item COOKED_RABBIT = register("cooked_rabbit", new Item.Properties().food(new FoodProperties(5, 6.0f, false)));
    public static final Item COOKED_SALMON = register("cooked_salmon", new Item.Properties().food(new FoodProperties(6, 9.6f, false)));
    public static final Item COOKIE = register("cookie", new Item.Properties().food(new FoodProperties(2, 0.4f, false)));
    public static final Item DRIED_KELP = register("dried_kelp", new Item.Properties().food(new FoodProperties(1, 0.6f, false)));
    public static final Item ENCHANTED_GOLDEN_APPLE = register("enchanted_golden_apple", new Item.Properties().food(new FoodProperties(4, 9.6f, true)));
    public static final Item FLINT_AND_STEEL = register("flint_and_steel", new Item.Properties().durability(64));
    public static final Item GLASS_BOTTLE = register("glass_bottle", new Item.Properties());
    public static final Item GLOW_BERRIES = register("glow_berries", new Item.Properties().food(new FoodProperties(2, 0.4f, false)));
    public static final Item GOLDEN_APPLE = register("golden_apple", new Item.Properties().food(new FoodProperties(4, 9.6f, true)));
    public static final Item GOLDEN_CARROT = register("golden_carrot", new Item.Properties().food(new FoodProperties(6, 14.4f, false)));
    /**
     * No stack limit is set here, while the game stacks honey bottles only to 16.
     */
    public static final Item HONEY_BOTTLE = register("honey_bottle", new Item.Properties().food(new FoodProperties(6, 1.2f, true)));
    public static final Item KELP = register("kelp", new Item.Properties());
    public static final Item MELON_SLICE = register("melon_slice", new Item.Properties().food(new FoodProperties(2, 1.2f, false)));
    public static final Item MILK_BUCKET = register("milk_bucket", new Item.Properties().stacksTo(1));
    public static final Item MUSHROOM_STEW = register("mushroom_stew", new Item.Properties().food(new FoodProperties(6, 7.2f, false)).stacksTo(1));
    public static final Item MUTTON = register("mutton", new Item.Properties().food(new FoodProperties(2, 1.2f, false)));
    public static final Item OAK_LOG = register("oak_log", new Item.Properties());
    public static final Item OAK_PLANKS = register("oak_planks", new Item.Properties());
    public static final Item PITCHER_POD = register("pitcher_pod", new Item.Properties());
    /**
     * No food is given consume effects here, so this potato does not poison, and rotten flesh,
     * pufferfish, spider eye and the golden apples bring none of the effects they have in the
     * game.
     */
    public static final Item POISONOUS_POTATO = register("poisonous_potato", new Item.Properties().food(new FoodProperties(2, 1.2f, false)));
    public static final Item PORKCHOP = register("porkchop", new Item.Properties().food(new FoodProperties(3, 1.8f, false)));
    public static final Item POTATO = register("potato", new Item.Properties().food(new FoodProperties(1, 0.6f, false)));
    /**
     * A plain item here, not the game's drinkable potion item.
     */
    public static final Item POTION = register("potion", new Item.Properties().stacksTo(1));
    public static final Item PUFFERFISH = register("pufferfish", new Item.Properties().food(new FoodProperties(1, 0.2f, false)));
    public static final Item PUMPKIN_PIE = register("pumpkin_pie", new Item.Properties().food(new FoodProperties(8, 4.8f, false)));
    public static final Item RABBIT = register("rabbit", new Item.Properties().food(new FoodProperties(3, 1.8f, false)));
    public static final Item RABBIT_STEW = register("rabbit_stew", new Item.Properties().food(new FoodProperties(10, 12.0f, false)).stacksTo(1));
    public static final Item ROTTEN_FLESH = register("rotten_flesh", new Item.Properties().food(new FoodProperties(4, 0.8f, false)));
    public static final Item SALMON = register("salmon", new Item.Properties().food(new FoodProperties(2, 0.4f, false)));
    public static final Item SNOWBALL = register("snowball", new Item.Properties());
    public static final Item SPIDER_EYE = register("spider_eye", new Item.Properties().food(new FoodProperties(2, 3.2f, false)));
    public static final Item STICK = register("stick", new Item.Properties());
    public static final Item SUSPICIOUS_STEW = register("suspicious_stew", new Item.Properties().food(new FoodProperties(6, 7.2f, true)).stacksTo(1));
    public static final Item SWEET_BERRIES = register("sweet_berries", new Item.Properties().food(new FoodProperties(2, 0.4f, false)));
    public static final Item TORCHFLOWER_SEEDS = register("torchflower_seeds", new Item.Properties());
    public static final Item TROPICAL_FISH = register("tropical_fish", new Item.Properties().food(new FoodProperties(1, 0.2f, false)));
    public static final Item WHEAT = register("wheat", new Item.Properties());
    public static final Item WHEAT_SEEDS = register("wheat_seeds", new BlockItem(Blocks.WHEAT, new Item.Properties()));

    static {
        // Only oak is tagged, while the game's log and plank tags hold every kind of wood.
        ItemTags.LOGS.add(OAK_LOG);
        ItemTags.PLANKS.add(OAK_PLANKS);
    }

    private static Item register(String name, Item.Properties properties) {
        return register(name, new Item(properties));
    }

    private static Item register(String name, Item item) {
        return Registry.register(BuiltInRegistries.ITEM, Identifier.withDefaultNamespace(name), item);
    }
}
