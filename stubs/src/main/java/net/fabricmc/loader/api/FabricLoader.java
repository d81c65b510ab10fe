// Stand-in for Fabric Loader's FabricLoader, written for this project: the game folder (the
// system property standin.gameDir, "run" by default) and its config folder.
package net.fabricmc.loader.api;

import java.nio.file.Path;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    public static FabricLoader getInstance() { return INSTANCE; }

    public Path getGameDir() { return Path.of(System.getProperty("standin.gameDir", "run")); }

    public Path getConfigDir() { return getGameDir().resolve("config"); }
}
