package net.sysania.calories.campfire;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.sysania.calories.CaloriesMod;
import net.sysania.calories.config.CaloriesConfig;
import net.sysania.calories.registry.ModItems;

/** Which raw foods the fire will cook, what they become, and how fast. */
public final class CampfireCookingRegistry {

    /** Game ticks in one game minute (1000 ticks per game hour). */
    public static final double TICKS_PER_GAME_MINUTE = 1000.0 / 60;

    /** The inedible cinder a burnt food turns into. */
    public static final Item BURNT_RESULT = ModItems.BURNT_LUMP;

    /**
     * @param cookMinutes    game minutes until the food is cooked.
     * @param burnMinutes    game minutes after that until it burns.
     * @param rawPoisonChance probability of food poisoning when eating it raw.
     */
    public record CookEntry(Item cooked, float cookMinutes, float burnMinutes, float rawPoisonChance) {
        /** Game ticks until fully cooked. */
        public long cookTicks() {
            // Truncates to whole ticks, for example 15 minutes gives 250 ticks. The floor of 1
            // keeps the target above zero, since a slot with a zero target never cooks.
            return Math.max(1L, (long) (cookMinutes * TICKS_PER_GAME_MINUTE));
        }

        /** Game ticks (measured from cooked) until it burns. */
        public long burnTicks() {
            // For example, 20 minutes gives 333 ticks. The floor of 1 keeps the burn point
            // strictly past the cook point.
            return Math.max(1L, (long) (burnMinutes * TICKS_PER_GAME_MINUTE));
        }
    }

    /**
     * Lookups only read ACTIVE. DEFAULTS is filled once in the static block and not changed after.
     * Insertion order sets the order of forCooked's scan and of the written config.
     */
    private static final Map<Item, CookEntry> ACTIVE = new LinkedHashMap<>();
    private static final Map<Item, CookEntry> DEFAULTS = new LinkedHashMap<>();

    static {
        // meats: high poison risk raw
        def(Items.PORKCHOP, Items.COOKED_PORKCHOP, 15, 20, 0.7f);
        def(Items.BEEF, Items.COOKED_BEEF, 15, 20, 0.7f);
        def(Items.MUTTON, Items.COOKED_MUTTON, 15, 20, 0.7f);
        def(Items.CHICKEN, Items.COOKED_CHICKEN, 12, 18, 0.85f);
        def(Items.RABBIT, Items.COOKED_RABBIT, 12, 18, 0.7f);
        // fish: moderate
        def(Items.COD, Items.COOKED_COD, 10, 15, 0.6f);
        def(Items.SALMON, Items.COOKED_SALMON, 10, 15, 0.6f);
        // vegetables: low risk
        def(Items.POTATO, Items.BAKED_POTATO, 8, 15, 0.1f);
        def(Items.KELP, Items.DRIED_KELP, 5, 10, 0.0f);
        // ACTIVE starts as the defaults, so lookups work before reload runs.
        ACTIVE.putAll(DEFAULTS);
    }

    private CampfireCookingRegistry() {}

    private static void def(Item raw, Item cooked, float cookMin, float burnMin, float poison) {
        DEFAULTS.put(raw, new CookEntry(cooked, cookMin, burnMin, poison));
    }

    public static boolean isCookable(ItemStack stack) {
        return !stack.isEmpty() && ACTIVE.containsKey(stack.getItem());
    }

    public static CookEntry get(ItemStack stack) {
        return stack.isEmpty() ? null : ACTIVE.get(stack.getItem());
    }

    /** Reverse lookup: which recipe made this cooked item. */
    public static CookEntry forCooked(ItemStack stack) {
        if (stack.isEmpty()) return null;
        // The first entry in insertion order whose cooked item matches wins. Lookup is by item
        // only, so a burnt lump or an unlisted item gives null.
        for (CookEntry entry : ACTIVE.values()) {
            if (entry.cooked() == stack.getItem()) return entry;
        }
        return null;
    }

    /** Poison chance for eating this stack, scaled to how cooked it is. */
    public static float rawPoisonChance(ItemStack stack) {
        CookEntry entry = get(stack);
        if (entry == null) return 0f;
        float progress = CampfireCooking.progressOf(stack);
        // Raw chicken (0.85) at progress 0.4 gives 0.51. Only raw items have entries, so a cooked
        // result returns 0.
        return entry.rawPoisonChance() * (1f - progress);
    }

    /** Rebuilds the active set from the built-in defaults plus config overrides. */
    public static void reload() {
        // Rebuilding from DEFAULTS each time means an override removed from config goes back to
        // the built-in value.
        ACTIVE.clear();
        ACTIVE.putAll(DEFAULTS);
        // With no table in config, the built-in one is written out and saved, and the defaults
        // stay active.
        if (CaloriesConfig.CAMPFIRE_COOK_TIMES == null) {
            CaloriesConfig.CAMPFIRE_COOK_TIMES = defaultsForConfig();
            CaloriesConfig.save();
            return;
        }
        Map<String, CaloriesConfig.CookTimeOverride> overrides = CaloriesConfig.CAMPFIRE_COOK_TIMES;
        if (overrides.isEmpty()) return;
        for (Map.Entry<String, CaloriesConfig.CookTimeOverride> e : overrides.entrySet()) {
            Identifier id = Identifier.tryParse(e.getKey());
            if (id == null) {
                CaloriesMod.LOGGER.warn("Invalid item id in campfire cook time override: {}", e.getKey());
                continue;
            }
            Item raw = BuiltInRegistries.ITEM.getValue(id);
            // Overrides can only retune raw foods already listed. They never add a new food.
            CookEntry base = ACTIVE.get(raw);
            if (base == null) {
                CaloriesMod.LOGGER.warn("Campfire cook time override for unknown raw food: {}", e.getKey());
                continue;
            }
            CaloriesConfig.CookTimeOverride o = e.getValue();
            // The cooked item is never overridable. Non-positive minutes or a negative chance mean
            // "keep the built-in value", so a chance of exactly 0 is accepted.
            ACTIVE.put(raw, new CookEntry(
                base.cooked(),
                o.cookMinutes > 0 ? o.cookMinutes : base.cookMinutes(),
                o.burnMinutes > 0 ? o.burnMinutes : base.burnMinutes(),
                o.rawPoisonChance >= 0 ? o.rawPoisonChance : base.rawPoisonChance()));
        }
    }

    /** Built-in cook table as config overrides. */
    public static Map<String, CaloriesConfig.CookTimeOverride> defaultsForConfig() {
        Map<String, CaloriesConfig.CookTimeOverride> out = new LinkedHashMap<>();
        // Built from DEFAULTS, not ACTIVE, so the written file never echoes earlier overrides.
        for (Map.Entry<Item, CookEntry> e : DEFAULTS.entrySet()) {
            Identifier id = BuiltInRegistries.ITEM.getKey(e.getKey());
            CookEntry v = e.getValue();
            out.put(id.toString(), new CaloriesConfig.CookTimeOverride(
                v.cookMinutes(), v.burnMinutes(), v.rawPoisonChance()));
        }
        return out;
    }
}
