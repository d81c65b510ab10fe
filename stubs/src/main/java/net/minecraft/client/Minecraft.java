// Stand-in for Minecraft's Minecraft (the client), written for this project: the player, level,
// HUD and screens of the integrated game, its tick, the use-click, and painting a frame.
package net.minecraft.client;

import java.awt.image.BufferedImage;

import com.mojang.blaze3d.platform.Window;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft {
    private static Minecraft instance;
    public final Gui gui;
    public final Font font = new Font();
    public LocalPlayer player;
    public Level level;
    public HitResult hitResult;
    private final Window window = new Window(320, 240);
    private ClientPacketListener connection;

    public Minecraft() {
        instance = this;
        gui = new Gui(this);
    }

    public static Minecraft getInstance() { return instance; }

    public Window getWindow() { return window; }

    public ClientPacketListener getConnection() { return connection; }

    public void execute(Runnable task) { task.run(); }

    public void setScreen(Screen screen) { gui.setScreen(screen); }

    /** Joins the integrated server as its player; returns the connection the server sends to. */
    public ClientPacketListener join(ServerPlayer serverPlayer) {
        level = new ClientLevel(serverPlayer.level());
        player = new LocalPlayer(level, serverPlayer);
        connection = new ClientPacketListener(this, serverPlayer);
        return connection;
    }

    /** One client tick: the player follows the server's, the look target is found, then the tick hooks run. */
    public void tick() {
        if (player != null) {
            player.follow();
            player.tick();
            hitResult = player.pick(5.0, 1.0F, false);
        }
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    /** The use key was pressed. */
    public void rightClick() { startUseItem(); }

    private void startUseItem() {
        if (player == null) return;
        ServerPlayer server = connection.serverPlayer;
        InteractionHand hand = InteractionHand.MAIN_HAND;
        if (hitResult instanceof BlockHitResult hit && hit.getType() == HitResult.Type.BLOCK) {
            if (server.gameMode.useItemOn(server, server.level(), server.getItemInHand(hand), hand, hit).consumesAction()) return;
        }
        server.gameMode.useItem(server, server.level(), server.getItemInHand(hand), hand);
    }

    /** Paints the HUD (unless hidden) and the open screen, as the game draws a frame. */
    public GuiGraphicsExtractor renderFrame() {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(
                new BufferedImage(window.getGuiScaledWidth(), window.getGuiScaledHeight(), BufferedImage.TYPE_INT_ARGB));
        if (!gui.hud.isHidden()) gui.hud.render(graphics, DeltaTracker.ONE);
        if (gui.screen() != null) gui.screen().extractRenderState(graphics, 0, 0, 1.0F);
        return graphics;
    }
}
