// Stand-in for Minecraft's Player, written for this project: inventory, hands, game mode,
// sleeping, saving, and the methods the mod's mixins target.
package net.minecraft.world.entity.player;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private final String name;
    public final InventoryMenu inventoryMenu;
    public AbstractContainerMenu containerMenu;
    public final Map<Identifier, Integer> stats = new HashMap<>();
    protected GameType gameType = GameType.SURVIVAL;
    private BlockPos sleepingPos;

    protected Player(Level level, String name) {
        super(level, createAttributes().build());
        this.name = name;
        this.inventoryMenu = new InventoryMenu(inventory);
        this.containerMenu = inventoryMenu;
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Movement speed keeps the default 0.7; Minecraft gives players 0.1 and more attributes.
        return AttributeSupplier.builder().add(Attributes.MAX_HEALTH).add(Attributes.MOVEMENT_SPEED);
    }

    @Override
    public void tick() {
        super.tick();
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        return super.hurtServer(level, source, amount);
    }

    @Override
    public Component getName() { return Component.literal(name); }

    public Inventory getInventory() { return inventory; }

    public Abilities getAbilities() { return abilities; }

    public boolean isCreative() { return gameType == GameType.CREATIVE; }

    public boolean isSpectator() { return gameType == GameType.SPECTATOR; }

    public void setGameMode(GameType mode) {
        gameType = mode;
        abilities.instabuild = mode == GameType.CREATIVE;
    }

    @Override
    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? getInventory().getSelectedItem() : getInventory().getItem(Inventory.SLOT_OFFHAND);
    }

    @Override
    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        getInventory().setItem(hand == InteractionHand.MAIN_HAND ? getInventory().getSelectedSlot() : Inventory.SLOT_OFFHAND, stack);
    }

    public ItemStack getMainHandItem() { return getItemInHand(InteractionHand.MAIN_HAND); }

    public ItemStack getOffhandItem() { return getItemInHand(InteractionHand.OFF_HAND); }

    /**
     * Dropped stacks only go into the level's dropped list, and randomly is ignored; Minecraft
     * spawns an item entity.
     */
    public void drop(ItemStack stack, boolean randomly) { level.dropped.add(stack); }

    public void sendOverlayMessage(Component message) {}

    public void awardStat(Identifier stat) { stats.merge(stat, 1, Integer::sum); }

    public boolean isSleeping() { return sleepingPos != null; }

    /**
     * Only the bed position is kept; Minecraft also moves the player and changes its pose.
     */
    public void startSleeping(BlockPos pos) { sleepingPos = pos; }

    public void stopSleepInBed(boolean wakeImmediately, boolean updateLevelForSleepingPlayers) { sleepingPos = null; }

    @Override
    protected void addAdditionalSaveData(ValueOutput out) {
        // Only health is saved; Minecraft also saves the inventory, abilities and more.
        out.putFloat("Health", getHealth());
    }

    @Override
    protected void readAdditionalSaveData(ValueInput in) {
        setHealth(in.getFloatOr("Health", getMaxHealth()));
    }
}
