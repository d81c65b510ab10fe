// Stand-in for Minecraft's LocalPlayer, written for this project: the client's copy of the
// joined player, following the server's.
package net.minecraft.client.player;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.level.Level;

public class LocalPlayer extends Player {
    private final ServerPlayer server;

    public LocalPlayer(Level level, ServerPlayer server) {
        super(level, server.getName().getString());
        this.server = server;
    }

    /** The server says the health dropped: the game flashes the hurt overlay. */
    public void hurtTo(float newHealth) {
        setHealth(newHealth);
        hurtTime = 10;
    }

    /** Takes the server's position, look, game mode and health, as the game's packets bring them. */
    public void follow() {
        setPos(server.getX(), server.getY(), server.getZ());
        setRot(server.getYRot(), server.getXRot());
        setShiftKeyDown(server.isShiftKeyDown());
        gameType = server.isCreative() ? net.minecraft.world.level.GameType.CREATIVE
                : server.isSpectator() ? net.minecraft.world.level.GameType.SPECTATOR : net.minecraft.world.level.GameType.SURVIVAL;
        if (server.getHealth() < getHealth()) hurtTo(server.getHealth()); else setHealth(server.getHealth());
    }

    @Override public Inventory getInventory() { return server.getInventory(); }

    @Override public boolean isSleeping() { return server.isSleeping(); }

    @Override public int getAirSupply() { return server.getAirSupply(); }
}
