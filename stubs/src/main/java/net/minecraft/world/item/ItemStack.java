// Stand-in for Minecraft's ItemStack, written for this project: an item, a count and the
// item's components with this stack's changes.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

public final class ItemStack implements ItemInstance {
    public static final ItemStack EMPTY = new ItemStack((Item) null, 0);

    private final Item item;
    private int count;
    private final DataComponentMap components;

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
        this.components = item == null ? new DataComponentMap() : item.components().copy();
    }

    public boolean isEmpty() { return this == EMPTY || item == null || item == Items.AIR || count <= 0; }

    public Item getItem() { return isEmpty() ? Items.AIR : item; }

    public int getCount() { return isEmpty() ? 0 : count; }

    public void setCount(int count) { this.count = count; }

    public void grow(int amount) { setCount(count + amount); }

    public void shrink(int amount) { grow(-amount); }

    public ItemStack split(int amount) {
        int taken = Math.min(amount, count);
        ItemStack out = copyWithCount(taken);
        shrink(taken);
        return out;
    }

    public ItemStack copy() { return copyWithCount(count); }

    public ItemStack copyWithCount(int newCount) {
        if (isEmpty()) return EMPTY;
        ItemStack copy = new ItemStack(item, newCount);
        copy.components.replaceWith(components);
        return copy;
    }

    public boolean is(Item other) { return getItem() == other; }

    public boolean is(TagKey<Item> tag) { return tag.contains(getItem()); }

    @Override
    public <T> T get(DataComponentType<? extends T> type) { return components.get(type); }

    public <T> T set(DataComponentType<T> type, T value) {
        if (this == EMPTY) return null;
        return value == null ? components.remove(type) : components.set(type, value);
    }

    public <T> T remove(DataComponentType<? extends T> type) { return components.remove(type); }

    public DataComponentMap getComponents() { return components; }

    /**
     * Uses the path of the item's id as plain text, while the game shows the item's translated or
     * custom name.
     */
    public Component getHoverName() { return Component.literal(getItem().id().getPath()); }

    public void hurtAndBreak(int amount, LivingEntity entity, InteractionHand hand) {
        Integer max = get(DataComponents.MAX_DAMAGE);
        // Applies no Unbreaking or other enchantment and fires no break event or sound, unlike the
        // game, where enchantments can spare the item from damage.
        if (max == null || (entity instanceof Player p && p.getAbilities().instabuild)) return;
        Integer damage = get(DataComponents.DAMAGE);
        int now = (damage == null ? 0 : damage) + amount;
        if (now >= max) {
            shrink(1);
        } else {
            set(DataComponents.DAMAGE, now);
        }
    }

    /** What the game shows when the player hovers the stack: its name, then the loaders' lines. */
    public List<Component> getTooltipLines(Item.TooltipContext context, Player player, TooltipFlag flag) {
        // Starts from the name alone, while the game also adds lines drawn from the stack's
        // components, such as enchantments and lore.
        List<Component> lines = new ArrayList<>(List.of(getHoverName()));
        ItemTooltipCallback.EVENT.invoker().getTooltip(this, context, flag, lines);
        NeoForge.EVENT_BUS.post(new ItemTooltipEvent(this, context, flag, lines));
        return lines;
    }

    public ItemStack finishUsingItem(Level level, LivingEntity entity) {
        return getItem().finishUsingItem(this, level, entity);
    }

    public static boolean matches(ItemStack a, ItemStack b) {
        return a == b || (a.getCount() == b.getCount() && isSameItemSameComponents(a, b));
    }

    public static boolean isSameItem(ItemStack a, ItemStack b) { return a.is(b.getItem()); }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        if (!a.is(b.getItem())) return false;
        return a.isEmpty() && b.isEmpty() || a.components.equals(b.components);
    }

    @Override
    public String toString() { return getCount() + " " + getItem(); }
}
