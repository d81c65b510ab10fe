// Stand-in for Minecraft's ServerGamePacketListenerImpl, written for this project: a joined
// player's connection; what is sent goes to the client in the same process.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    public final ServerPlayer player;
    public final List<Packet<?>> sent = new ArrayList<>();
    private final Consumer<Packet<?>> client;

    public ServerGamePacketListenerImpl(ServerPlayer player, Consumer<Packet<?>> client) {
        this.player = player;
        this.client = client;
    }

    public void send(Packet<?> packet) {
        sent.add(packet);
        client.accept(packet);
    }
}
