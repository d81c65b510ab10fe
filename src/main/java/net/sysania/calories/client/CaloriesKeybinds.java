package net.sysania.calories.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.sysania.calories.client.screen.PassTimeScreen;

import org.lwjgl.glfw.GLFW;

/**
 * Client keybinds for waiting and for campfire placement, polled in
 * {@link #onClientTick}.
 */
public final class CaloriesKeybinds {

    public static final KeyMapping WAIT = new KeyMapping(
            "key.calories.wait",
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_G,
            KeyMapping.Category.GAMEPLAY);

    public static final KeyMapping CAMPFIRE = new KeyMapping(
            "key.calories.campfire",
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_C,
            KeyMapping.Category.GAMEPLAY);

    private CaloriesKeybinds() {}

    /** Called once per client tick to poll the bindings. */
    public static void onClientTick(Minecraft client) {
        // The loop drains every press queued since the last tick. For the campfire key, two
        // presses in one tick arm and then disarm again.
        while (WAIT.consumeClick()) {
            openWaitScreen(client);
        }
        while (CAMPFIRE.consumeClick()) {
            CampfirePlacementClient.toggle(client);
        }
        // Leaving the world (or opening a screen) cancels any armed placement.
        if (CampfirePlacementClient.isArmed()
                && (client.player == null || client.gui.screen() != null)) {
            CampfirePlacementClient.disarm();
        }
    }

    private static void openWaitScreen(Minecraft client) {
        if (client.player == null) {
            return;
        }
        // Not while sleeping or while another screen is open.
        if (client.player.isSleeping() || client.gui.screen() != null) {
            return;
        }
        // Refused while other players are online.
        if (client.getConnection() != null && client.getConnection().getOnlinePlayers().size() > 1) {
            // The § code sets the colour of the overlay text.
            client.gui.hud.setOverlayMessage(Component.literal("§eYou can't wait while other players are online."), false);
            return;
        }
        client.gui.setScreen(new PassTimeScreen());
    }
}
