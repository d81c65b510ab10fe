// Stand-in for NeoForge's PacketDistributor, written for this project.
package net.neoforged.neoforge.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        player.connection.send(new ClientboundCustomPayloadPacket(PayloadRegistrar.toClient(payload)));
    }

    /**
     * Skips the network: the payload is encoded, decoded and handed straight to the server's
     * handler.
     */
    public static void sendToServer(CustomPacketPayload payload) {
        PayloadRegistrar.receiveOnServer(Minecraft.getInstance().getConnection().serverPlayer, PayloadRegistrar.toServer(payload));
    }
}
