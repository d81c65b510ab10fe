package net.sysania.calories.client;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.sysania.calories.campfire.CampfirePlacement;
import net.sysania.calories.network.PlaceCampfirePayload;
import net.sysania.calories.platform.Services;

import org.jetbrains.annotations.Nullable;

/**
 * Client-side campfire placing mode. {@link #toggle} arms or disarms it from the
 * {@link CaloriesKeybinds} poll; while armed, a use-click passed to
 * {@link #handleUseClick} confirms placement via {@link PlaceCampfirePayload}.
 */
public final class CampfirePlacementClient {

    /**
     * Armed state lasts until it is toggled off, a confirm is sent, or the keybind poll sees a
     * screen or no player.
     */
    private static boolean armed;

    private CampfirePlacementClient() {}

    public static boolean isArmed() {
        return armed;
    }

    public static void disarm() {
        armed = false;
    }

    /**
     * Arm (or disarm) placing mode. Arming requires the cobblestone, which is
     * checked only here.
     */
    public static void toggle(Minecraft client) {
        if (client.player == null || client.level == null) {
            return;
        }
        if (armed) {
            armed = false;
            client.gui.hud.setOverlayMessage(Component.literal("Campfire cancelled."), false);
            return;
        }
        if (!CampfirePlacement.hasStones(client.player)) {
            client.gui.hud.setOverlayMessage(Component.literal("§cYou need 8 cobblestone."), false);
            return;
        }
        armed = true;
    }

    /** The build site: the block next to the hit face of the crosshair's block hit. */
    @Nullable
    public static BlockPos targetPos(Minecraft client) {
        if (client.hitResult == null || client.hitResult.getType() != HitResult.Type.BLOCK) {
            return null;
        }
        BlockHitResult hit = (BlockHitResult) client.hitResult;
        // The target is offset along the hit face. Clicking the top of a block at y=64 targets
        // y=65.
        return hit.getBlockPos().relative(hit.getDirection());
    }

    /** Whether the crosshair spot would accept a fire. */
    public static boolean targetValid(Minecraft client) {
        BlockPos pos = targetPos(client);
        return pos != null
                && client.level != null && client.player != null
                && CampfirePlacement.canPlace(client.level, client.player, pos);
    }

    /**
     * Intercepts a use-click while armed. Returns true when the click was consumed
     * (confirm payload sent, feedback message, or nothing targeted) so the caller
     * can skip vanilla handling.
     */
    public static boolean handleUseClick(Minecraft client) {
        if (!armed || client.player == null || client.level == null) {
            return false;
        }
        BlockPos pos = targetPos(client);
        if (pos == null) {
            // The click is swallowed so the vanilla use action does not run while placing mode is
            // armed.
            return true; // no block targeted — swallow the click
        }
        if (!CampfirePlacement.canPlace(client.level, client.player, pos)) {
            client.gui.hud.setOverlayMessage(Component.literal("§cCan't build a fire there."), false);
            // The mode stays armed after a rejected spot, so the player can aim again.
            return true;
        }
        Services.network().sendToServer(new PlaceCampfirePayload(pos));
        // Placing mode is disarmed as soon as the payload is sent. The client does not wait for
        // any server reply.
        armed = false;
        return true;
    }
}
