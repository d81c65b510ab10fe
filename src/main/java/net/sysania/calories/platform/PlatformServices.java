package net.sysania.calories.platform;

import java.nio.file.Path;

import net.minecraft.server.MinecraftServer;

/**
 * Platform-specific operations that vary between mod loaders.
 */
public interface PlatformServices {

   /**
    * Get the game's config directory.
    */
   Path getConfigDir();

   /**
    * Get the world save directory for the given server.
    */
   Path getWorldDir(MinecraftServer server);
}
