// Stand-in for Minecraft's LivingEntity, written for this project: health, attributes, effects,
// damage and using items, as the game ticks them.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Map;
import java.util.LinkedHashMap;

import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    private final Map<Holder<Attribute>, AttributeInstance> attributes;
    private final Map<Holder<MobEffect>, MobEffectInstance> effects = new LinkedHashMap<>();
    private float health;
    protected ItemStack useItem = ItemStack.EMPTY;
    protected int useItemRemaining;
    private InteractionHand usedHand = InteractionHand.MAIN_HAND;
    public boolean swinging;
    public int hurtTime;
    public DamageSource lastDamageSource;

    protected LivingEntity(Level level, AttributeSupplier attributes) {
        super(level);
        this.attributes = attributes.createInstances();
        this.health = getMaxHealth();
    }

    public AttributeInstance getAttribute(Holder<Attribute> attribute) { return attributes.get(attribute); }

    public float getHealth() { return health; }

    public void setHealth(float health) { this.health = Math.max(0, Math.min(health, getMaxHealth())); }

    public float getMaxHealth() { return (float) getAttribute(Attributes.MAX_HEALTH).getValue(); }

    public void heal(float amount) {
        if (health > 0) setHealth(health + amount);
    }

    public boolean isAlive() { return health > 0; }

    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        if (amount <= 0 || !isAlive()) return false;
        // Damage comes straight off health here, with no armour, invulnerability frames or death
        // handling as in Minecraft.
        lastDamageSource = source;
        hurtTime = 10;
        setHealth(health - amount);
        return true;
    }

    public boolean addEffect(MobEffectInstance effect) {
        // A new instance replaces any held effect of the same kind; Minecraft merges them, keeping
        // the stronger or longer one.
        effects.put(effect.getEffect(), effect);
        return true;
    }

    public boolean hasEffect(Holder<MobEffect> effect) { return effects.containsKey(effect); }

    public boolean removeEffect(Holder<MobEffect> effect) { return effects.remove(effect) != null; }

    public abstract ItemStack getItemInHand(InteractionHand hand);

    public abstract void setItemInHand(InteractionHand hand, ItemStack stack);

    public void startUsingItem(InteractionHand hand) {
        ItemStack stack = getItemInHand(hand);
        if (stack.isEmpty() || isUsingItem()) return;
        useItem = stack;
        usedHand = hand;
        useItemRemaining = stack.getItem().getUseDuration(stack, this);
    }

    public boolean isUsingItem() { return !useItem.isEmpty(); }

    public InteractionHand getUsedItemHand() { return usedHand; }

    public void stopUsingItem() {
        useItem = ItemStack.EMPTY;
        useItemRemaining = 0;
    }

    /** Eating or drinking is done: the item's effect is applied and the hand holds what is left. */
    protected void completeUsingItem() {
        if (useItem.isEmpty()) return;
        ItemStack result = useItem.finishUsingItem(level, this);
        if (result != useItem) setItemInHand(usedHand, result);
        stopUsingItem();
    }

    @Override
    public void tick() {
        super.tick();
        if (hurtTime > 0) hurtTime--;
        if (level instanceof ServerLevel serverLevel) {
            for (Holder<MobEffect> effect : new ArrayList<>(effects.keySet())) {
                if (!effects.get(effect).tick(serverLevel, this)) effects.remove(effect);
            }
            if (isUsingItem() && --useItemRemaining == 0) completeUsingItem();
        }
    }
}
