// Stand-in for FML's FMLPaths, written for this project: the game folder (the system property
// standin.gameDir, "run" by default) and its config folder.
package net.neoforged.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    GAMEDIR(""), CONFIGDIR("config");

    private final String relative;

    FMLPaths(String relative) {
        this.relative = relative;
    }

    public Path get() { return Path.of(System.getProperty("standin.gameDir", "run")).resolve(relative); }
}
