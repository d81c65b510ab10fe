// Stand-in for Minecraft's ClientLevel, written for this project: the client's view of the
// integrated server's world.
package net.minecraft.client.multiplayer;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    private final ServerLevel server;

    public ClientLevel(ServerLevel server) {
        super(server);
        this.server = server;
    }

    @Override public boolean isClientSide() { return true; }
    @Override public MinecraftServer getServer() { return null; }
    /**
     * Lists only the local player; the game's client level lists every player it has loaded.
     */
    @Override public List<? extends Player> players() { return List.of(Minecraft.getInstance().player); }
    @Override public long getGameTime() { return server.getGameTime(); }
    @Override public long getOverworldClockTime() { return server.getOverworldClockTime(); }
    @Override public Difficulty getDifficulty() { return server.getDifficulty(); }
}
