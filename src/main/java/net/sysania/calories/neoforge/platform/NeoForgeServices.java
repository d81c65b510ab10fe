/*
 * Provides the same platform and network services on NeoForge: the config directory comes from
 * FML's paths, the world directory from the server's save root, and payloads travel through
 * NeoForge's PacketDistributor.
 */
package net.sysania.calories.neoforge.platform;

import java.nio.file.Path;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.storage.LevelResource;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.network.PacketDistributor;
import net.sysania.calories.platform.NetworkServices;
import net.sysania.calories.platform.PlatformServices;

/**
 * NeoForge implementation of the platform and network services.
 */
public class NeoForgeServices implements PlatformServices, NetworkServices {

   @Override
   public Path getConfigDir() {
      return FMLPaths.CONFIGDIR.get();
   }

   @Override
   public Path getWorldDir(MinecraftServer server) {
      return server.getWorldPath(LevelResource.ROOT);
   }

   @Override
   public void sendToClient(ServerPlayer player, CustomPacketPayload payload) {
      // sendToPlayer targets only this player's connection, as CaloriesApi.syncToClient needs for
      // per-player values.
      PacketDistributor.sendToPlayer(player, payload);
   }

   @Override
   public void sendToServer(CustomPacketPayload payload) {
      PacketDistributor.sendToServer(payload);
   }
}
