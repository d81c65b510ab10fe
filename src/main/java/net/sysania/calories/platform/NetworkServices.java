package net.sysania.calories.platform;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

/**
 * Platform-specific network operations.
 *
 * Each loader implements these to route payloads through its own networking API.
 */
public interface NetworkServices {

   /**
    * Send a payload from the server to a single player.
    */
   void sendToClient(ServerPlayer player, CustomPacketPayload payload);

   /**
    * Send a payload from the client to the server.
    */
   void sendToServer(CustomPacketPayload payload);
}
