// Stand-in for Minecraft's Item, written for this project: its components, and using, eating and
// drinking as the game does them.
package net.minecraft.world.item;

import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

public class Item {
    private final DataComponentMap components;

    public Item(Properties properties) {
        this.components = properties.components;
    }

    public DataComponentMap components() { return components; }

    public InteractionResult useOn(UseOnContext context) { return InteractionResult.PASS; }

    /** Food and drinks start being used; the rest does nothing in the air. */
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // Eating starts even at full hunger, ignoring canAlwaysEat; Minecraft refuses food then
        // unless it can always be eaten.
        if (stack.get(DataComponents.FOOD) == null && this != Items.POTION) return InteractionResult.PASS;
        player.startUsingItem(hand);
        return InteractionResult.CONSUME;
    }

    public int getUseDuration(ItemStack stack, LivingEntity entity) { return 32; }

    /** What stays in the hand once the item has been eaten or drunk. */
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) {
        // Only the stack shrinks, even in creative; Minecraft also applies nutrition or potion
        // effects.
        stack.shrink(1);
        if (this == Items.POTION) return new ItemStack(Items.GLASS_BOTTLE);
        return stack;
    }

    public Identifier id() { return BuiltInRegistries.ITEM.getKey(this); }

    @Override
    public String toString() { return String.valueOf(id()); }

    public static class Properties {
        private final DataComponentMap components = new DataComponentMap();

        public Properties() {
            components.set(DataComponents.MAX_STACK_SIZE, 64);
        }

        public Properties setId(ResourceKey<Item> key) { return this; }

        public Properties food(FoodProperties food) {
            components.set(DataComponents.FOOD, food);
            return this;
        }

        public Properties stacksTo(int max) {
            components.set(DataComponents.MAX_STACK_SIZE, max);
            return this;
        }

        public Properties durability(int max) {
            components.set(DataComponents.MAX_STACK_SIZE, 1);
            components.set(DataComponents.MAX_DAMAGE, max);
            return this;
        }
    }

    public interface TooltipContext {
        TooltipContext EMPTY = new TooltipContext() {};
    }
}
