// Stand-in for Minecraft's ClientPacketListener, written for this project: the client's end of
// the connection to the integrated server.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class ClientPacketListener {
    private final Minecraft minecraft;
    /** The player this client plays as on the integrated server. */
    public final ServerPlayer serverPlayer;
    public final List<Packet<?>> received = new ArrayList<>();
    public final List<Component> chat = new ArrayList<>();

    public ClientPacketListener(Minecraft minecraft, ServerPlayer serverPlayer) {
        this.minecraft = minecraft;
        this.serverPlayer = serverPlayer;
    }

    /**
     * Returns the server's own players, where the game's listener returns PlayerInfo entries from
     * the tab list.
     */
    public Collection<ServerPlayer> getOnlinePlayers() { return serverPlayer.server.getPlayerList().getPlayers(); }

    /**
     * Only custom payloads and system chat take effect here; every other packet is just recorded.
     */
    public void handle(Packet<?> packet) {
        received.add(packet);
        if (packet instanceof ClientboundCustomPayloadPacket custom) {
            if (PayloadRegistrar.handlesClientbound(custom.payload())) {
                PayloadRegistrar.receiveOnClient(custom.payload());
            } else {
                ClientPlayNetworking.receive(custom.payload());
            }
        } else if (packet instanceof ClientboundSystemChatPacket message) {
            if (message.overlay()) minecraft.gui.hud.setOverlayMessage(message.content(), false);
            else chat.add(message.content());
        }
    }
}
