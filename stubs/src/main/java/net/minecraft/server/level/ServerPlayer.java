// Stand-in for Minecraft's ServerPlayer, written for this project: a joined player on the
// stand-in server.
package net.minecraft.server.level;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.storage.LevelData;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode(this);
    public ServerGamePacketListenerImpl connection;
    public int permissionLevel;
    private RespawnConfig respawnConfig;

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level, name);
        this.server = server;
    }

    @Override
    public ServerLevel level() { return (ServerLevel) level; }

    public void sendSystemMessage(Component message, boolean overlay) {
        if (connection != null) connection.send(new ClientboundSystemChatPacket(message, overlay));
    }

    public void sendSystemMessage(Component message) { sendSystemMessage(message, false); }

    @Override
    public void sendOverlayMessage(Component message) { sendSystemMessage(message, true); }

    /**
     * sendMessage is ignored, where the game then tells the player that their respawn point was
     * set.
     */
    public void setRespawnPosition(RespawnConfig config, boolean sendMessage) { respawnConfig = config; }

    public RespawnConfig getRespawnConfig() { return respawnConfig; }

    public record RespawnConfig(LevelData.RespawnData respawnData, boolean forced) {
    }
}
