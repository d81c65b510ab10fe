/*
 * Provides the mod's platform and network services on Fabric: the config directory comes from the
 * Fabric loader, the world directory from the server's save root, and payloads travel through
 * Fabric's play networking in either direction.
 */
package net.sysania.calories.fabric.platform;

import java.nio.file.Path;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.storage.LevelResource;
import net.sysania.calories.platform.NetworkServices;
import net.sysania.calories.platform.PlatformServices;

/**
 * Fabric implementation of the platform and network services.
 */
public class FabricServices implements PlatformServices, NetworkServices {

   @Override
   public Path getConfigDir() {
      return FabricLoader.getInstance().getConfigDir();
   }

   @Override
   public Path getWorldDir(MinecraftServer server) {
      // LevelResource.ROOT is the save's root folder, so world-scoped files sit beside the level
      // data.
      return server.getWorldPath(LevelResource.ROOT);
   }

   @Override
   public void sendToClient(ServerPlayer player, CustomPacketPayload payload) {
      ServerPlayNetworking.send(player, payload);
   }

   @Override
   public void sendToServer(CustomPacketPayload payload) {
      // ClientPlayNetworking is a client-side API; this sends over the client's current connection
      // to the server.
      ClientPlayNetworking.send(payload);
   }
}
