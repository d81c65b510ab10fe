// Stand-in for Minecraft's PlayerList, written for this project: joining and leaving, with each
// player's data saved on leaving and loaded on joining, and the loaders' connection hooks.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Map<UUID, CompoundTag> savedData = new HashMap<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    public List<ServerPlayer> getPlayers() { return players; }

    /** The player joins: saved data is loaded, the connection opened, the loaders told. */
    public void placeNewPlayer(ServerPlayer player, Consumer<Packet<?>> client) {
        CompoundTag saved = savedData.get(player.getUUID());
        if (saved != null) player.load(new ValueInput(saved));
        player.connection = new ServerGamePacketListenerImpl(player, client);
        players.add(player);
        player.level().players().add(player);
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(player.connection, null, server);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    public CompoundTag save(ServerPlayer player) {
        ValueOutput out = new ValueOutput(new CompoundTag());
        player.saveWithoutId(out);
        savedData.put(player.getUUID(), out.tag());
        return out.tag();
    }

    /** The player leaves: the loaders are told, then the player's data is saved. */
    public void remove(ServerPlayer player) {
        ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(player.connection, server);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        save(player);
        players.remove(player);
        player.level().players().remove(player);
    }

    public void removeAll() {
        for (ServerPlayer player : new ArrayList<>(players)) remove(player);
    }
}
