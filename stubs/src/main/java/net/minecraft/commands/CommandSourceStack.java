// Stand-in for Minecraft's CommandSourceStack, written for this project: who runs a command and
// what they are told.
package net.minecraft.commands;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {
    private final MinecraftServer server;
    private final ServerPlayer player;
    private final int permissionLevel;
    public final List<Component> feedback = new ArrayList<>();

    public CommandSourceStack(MinecraftServer server, ServerPlayer player, int permissionLevel) {
        this.server = server;
        this.player = player;
        this.permissionLevel = permissionLevel;
    }

    public static CommandSourceStack of(ServerPlayer player) {
        return new CommandSourceStack(player.server, player, player.permissionLevel);
    }

    public MinecraftServer getServer() { return server; }

    public ServerPlayer getPlayer() { return player; }

    public boolean hasPermission(int level) { return permissionLevel >= level; }

    public Component getDisplayName() { return player != null ? player.getName() : Component.literal("Server"); }

    /**
     * broadcastToAdmins is ignored here, unlike the game, which also relays the message to
     * operators; the supplier is called twice.
     */
    public void sendSuccess(Supplier<Component> message, boolean broadcastToAdmins) {
        feedback.add(message.get());
        if (player != null) player.sendSystemMessage(message.get());
    }

    public void sendFailure(Component message) {
        feedback.add(message);
        if (player != null) player.sendSystemMessage(message);
    }
}
