package net.sysania.calories.client.hud;

import java.util.function.Predicate;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.sysania.calories.campfire.CampfireCookingRegistry;
import net.sysania.calories.campfire.CampfireRingBlock;
import net.sysania.calories.campfire.CampfireRingBlockEntity;
import net.sysania.calories.client.CampfirePlacementClient;
import net.sysania.calories.furnace.CaloriesFurnace;
import net.sysania.calories.furnace.FurnaceCooking;
import net.sysania.calories.furnace.FurnaceSlots;

/**
 * Draws the campfire UI:
 * <ul>
 *   <li>the placement prompt while campfire placement is armed, and</li>
 *   <li>status lines under the crosshair while a campfire or furnace is looked
 *       at &mdash; how long it will keep burning, how hot it is, and how long
 *       the food on it has left before it is cooked or burnt.</li>
 * </ul>
 * <p>
 * Both read client-side state only.
 */
public final class CampfireHudRenderer {
    /**
     * ARGB colours, all fully opaque.
     */
    private static final int OK = 0xFFFFFFFF;
    private static final int BAD = 0xFFFF5555;
    private static final int COOKING = 0xFFFFCC55;
    private static final int READY = 0xFF66DD66;
    private static final int BURNT = 0xFFAA5533;

    /**
     * Adds a count prefix only for stacks of more than one, e.g. "3x " before the name.
     */
    private static String named(ItemStack stack) {
        String name = stack.getHoverName().getString();
        return stack.getCount() > 1 ? stack.getCount() + "x " + name : name;
    }

    private static int fuelColour(boolean lit) {
        return lit ? COOKING : OK;
    }

    /**
     * Static helpers only; never instantiated.
     */
    private CampfireHudRenderer() {}

    public static void render(GuiGraphicsExtractor context, DeltaTracker tickCounter) {
        Minecraft client = Minecraft.getInstance();
        if (client.player == null || client.level == null || client.gui.hud.isHidden()) return;

        // While armed, the placement prompt replaces the cooking overlay. Both use the same lines
        // under the crosshair.
        if (CampfirePlacementClient.isArmed()) {
            renderPlacementPrompt(context, client);
            return;
        }
        renderCookingOverlay(context, client);
    }

    /** The prompt shown while campfire placement is armed. */
    private static void renderPlacementPrompt(GuiGraphicsExtractor context, Minecraft client) {
        boolean valid = CampfirePlacementClient.targetValid(client);
        String line = valid
                ? "Campfire \u2014 right-click to build"
                : "Campfire \u2014 no solid ground there";
        draw(context, client, line, valid ? OK : BAD, 0);
        draw(context, client, "\u00a77Press the campfire key again to cancel", OK, 10);
    }

    /**
     * The status line under the crosshair. Furnaces get their own readout; on a
     * campfire, the region looked at decides whether the fire or the food in
     * that spot is reported.
     */
    private static void renderCookingOverlay(GuiGraphicsExtractor context, Minecraft client) {
        // Misses and entity hits draw nothing.
        if (client.hitResult == null || client.hitResult.getType() != HitResult.Type.BLOCK) return;
        var hit = (BlockHitResult) client.hitResult;
        BlockPos pos = hit.getBlockPos();

        // Furnaces are checked before campfires and never fall through to the campfire readout.
        if (client.level.getBlockEntity(pos) instanceof AbstractFurnaceBlockEntity furnace) {
            renderFurnace(context, client, furnace, pos, hit);
            return;
        }
        if (!(client.level.getBlockEntity(pos) instanceof CampfireRingBlockEntity campfire)) return;

        // -1 reports the fire itself. Any other value is passed to getCooking as a food spot.
        int region = CampfireRingBlock.regionAt(client.level.getBlockState(pos), pos, hit);
        if (region == -1) {
            renderFireState(context, client, campfire);
            return;
        }

        ItemStack food = campfire.getCooking(region);
        if (food.isEmpty()) {
            // Anything the campfire cannot cook is refused, so the line says
            // so instead of promising an add that will not happen.
            drawAddPrompt(context, client, pos, "\u00a77Right-Click with food to add",
                    CampfireCookingRegistry::isCookable, false);
            return;
        }

        // The display values, not the raw ones, so the readout matches what
        // the renderer shows.
        long cooked = campfire.displayCookedTicks(region);
        long cookTarget = campfire.getCookTarget(region);
        long burnTarget = campfire.getBurnTarget(region);
        // Order matters. Burnt is tested before the cook check, so a missing cook target (<= 0)
        // reads as burnt even when cooked is 0.
        if (cookTarget <= 0 || cooked >= burnTarget) {
            draw(context, client, "Burnt Food", BURNT, 0);
            return;
        }
        // Example: cookTarget 1000 and cooked 600 leave 400 ticks, which formatGameTime shows as
        // "24M".
        if (cooked < cookTarget) {
            draw(context, client, "Ready in " + formatGameTime(cookTarget - cooked), COOKING, 0);
            if (!campfire.isLit()) {
                draw(context, client, "\u00a7cThe fire is out", BAD, 10);
            }
            return;
        }
        // Between the cook and burn targets. The burn countdown shows only while lit; unlit food
        // just reads "Cooked".
        if (campfire.isLit()) {
            draw(context, client, "Burns in " + formatGameTime(burnTarget - cooked), READY, 0);
        } else {
            draw(context, client, "Cooked", READY, 0);
        }
    }

    /**
     * The furnace readout, mirroring the campfire's: which slot is pointed at
     * decides what is said.
     */
    private static void renderFurnace(GuiGraphicsExtractor context, Minecraft client,
                                      AbstractFurnaceBlockEntity furnace, BlockPos pos, BlockHitResult hit) {
        // Only furnaces implementing CaloriesFurnace get a readout.
        if (!(furnace instanceof CaloriesFurnace fire)) return;

        // -1 draws nothing, 1 is fuel, 0 is input, and 2 is the result. Any other slot uses the
        // input readout below.
        int slot = FurnaceSlots.regionAt(client.level.getBlockState(pos), pos, hit);
        if (slot == FurnaceSlots.REGION_NONE) return;

        // Fuel slot: heat and remaining burn time, or what is missing.
        if (slot == FurnaceSlots.SLOT_FUEL) {
            // Heat is shown only when fuel is in and the fire is lit.
            if (fire.calories$displayFuelTicks() > 0 && fire.calories$lit()) {
                draw(context, client,
                        String.format("Heat: %.0f\u00b0C", fire.calories$displayHeat()), COOKING, 0);
                draw(context, client,
                        formatGameTime(fire.calories$displayFuelTicks()) + " left",
                        fuelColour(true), 10);
            } else if (fire.calories$displayFuelTicks() > 0) {
                // Fuel is in but unlit. Say so, rather than leaving the
                // player to wonder why nothing cooks.
                draw(context, client, formatGameTime(fire.calories$displayFuelTicks()) + " left",
                        fuelColour(false), 0);
                draw(context, client, "\u00a77Light it with flint and steel", OK, 10);
            } else {
                draw(context, client, "\u00a77Add wood, coal or sticks", OK, 0);
            }
            return;
        }

        ItemStack held = furnace.getItem(slot);
        // An empty input slot gets the add prompt. Any other empty slot gets "Nothing ready yet".
        if (held.isEmpty()) {
            if (slot == FurnaceSlots.SLOT_INPUT) {
                drawInputPrompt(context, client, furnace, pos);
            } else {
                draw(context, client, "\u00a77Nothing ready yet", OK, 0);
            }
            return;
        }

        // Result slot: the cooked item and how long until it burns.
        if (slot == FurnaceSlots.SLOT_RESULT) {
            draw(context, client, named(held), OK, 0);
            long burnTarget = fire.calories$resultBurnTarget();
            // A burn target of zero or less means no burn countdown line is drawn.
            if (burnTarget > 0) {
                long burnLeft = burnTarget - fire.calories$resultBurnTicks();
                draw(context, client, "Burns in " + formatGameTime(Math.max(0, burnLeft)),
                        fire.calories$lit() ? BURNT : OK, 10);
            }
            return;
        }

        draw(context, client, named(held), OK, 0);
        long target = fire.calories$cookTarget();
        long done = fire.calories$cookTicks();
        // Charring changes only the label and colour; the time is still target minus done.
        boolean charring = fire.calories$burning();
        String label = charring ? "Burns in " : "Ready in ";
        int colour = charring ? BURNT : COOKING;
        String left = label + formatGameTime(Math.max(0, target - done));
        // A missing cook target wins over the lit check, so "This will not smelt" shows even on an
        // unlit furnace.
        if (target <= 0) {
            // No cook target: the item cannot be smelted here.
            draw(context, client, "\u00a77This will not smelt", OK, 10);
        } else if (!fire.calories$lit()) {
            // Unlit: show the time along with the reason it is not moving.
            draw(context, client, left, colour, 10);
            // Offset 20 because the item name and time already fill offsets 0 and 10.
            draw(context, client, "\u00a7cThe fire is out", BAD, 20);
        } else {
            draw(context, client, left, colour, 10);
        }
    }

    /**
     * What to say about an empty input slot: an empty hand gets the standing
     * instruction; a held item is either offered for adding or reported as not
     * accepted, naming the block.
     */
    private static void drawInputPrompt(GuiGraphicsExtractor context, Minecraft client,
                                        AbstractFurnaceBlockEntity furnace, BlockPos pos) {
        drawAddPrompt(context, client, pos, "\u00a77Right-Click with something to smelt",
                stack -> FurnaceCooking.accepts(client.level, furnace, stack), true);
    }

    /**
     * The shared shape of both "nothing cooking here yet" overlays: an empty
     * hand, an accepted item, or a refused one. The hint only advertises
     * shift-add where stacks go in whole (the furnace).
     */
    private static void drawAddPrompt(GuiGraphicsExtractor context, Minecraft client, BlockPos pos,
                                      String emptyHanded, Predicate<ItemStack> accepts, boolean stacks) {
        // A missing player is treated as an empty hand.
        ItemStack hand = client.player == null ? ItemStack.EMPTY : client.player.getMainHandItem();
        if (hand.isEmpty()) {
            draw(context, client, emptyHanded, OK, 0);
            return;
        }
        String item = hand.getHoverName().getString();
        if (!accepts.test(hand)) {
            String block = client.level.getBlockState(pos).getBlock().getName().getString();
            draw(context, client, item + " cannot be added to " + block, BAD, 0);
            return;
        }
        // The count is shown only for stacking blocks, with shift held and more than one item in
        // hand.
        boolean all = stacks && client.player.isShiftKeyDown() && hand.getCount() > 1;
        draw(context, client, "Right-Click to add " + (all ? hand.getCount() + "x " : "") + item, OK, 0);
    }

    private static void renderFireState(GuiGraphicsExtractor context, Minecraft client, CampfireRingBlockEntity campfire) {
        // A lit fire gets its temperature shown above the remaining fuel time.
        if (campfire.hasFuel()) {
            // When lit, heat takes offset 0 and pushes the fuel time down to offset 10.
            int line = 0;
            if (campfire.isLit()) {
                draw(context, client, String.format("Heat: %.0f\u00b0C", campfire.displayHeat()), COOKING, 0);
                line = 10;
            }
            draw(context, client, formatGameTime(campfire.displayFuelTicks()) + " left",
                    fuelColour(campfire.isLit()), line);
        } else {
            draw(context, client, "\u00a77Add wood, coal or sticks", OK, 0);
        }
    }

    /**
     * Minecraft hours and minutes. A full in-game day (24000 ticks) has 1440
     * minutes, so one minute of game time is 400 / 24 ticks. Durations of zero
     * or less read as "0m".
     */
    public static String formatGameTime(long clockTicks) {
        if (clockTicks <= 0) return "0m";
        // Rounds up, so any part of a minute counts. 1 tick is "1M", 17 ticks (1.02 min) is "2M",
        // and 1000 ticks (60 min) is "1H 0M".
        int totalMinutes = (int) Math.ceil(clockTicks / CampfireCookingRegistry.TICKS_PER_GAME_MINUTE);
        int hours = totalMinutes / 60;
        int minutes = totalMinutes % 60;
        if (hours > 0) return hours + "H " + minutes + "M";
        return minutes + "M";
    }

    private static void draw(GuiGraphicsExtractor context, Minecraft client, String text, int color, int yOffset) {
        Font font = client.font;
        // Centred horizontally, 12 px below the screen's middle. Callers stack lines 10 px apart
        // through yOffset.
        int x = (client.getWindow().getGuiScaledWidth() - font.width(text)) / 2;
        int y = client.getWindow().getGuiScaledHeight() / 2 + 12 + yOffset;
        context.text(font, text, x, y, color, true);
    }
}
