// Stand-in for FML's FMLEnvironment, written for this project: the stand-in runs a client.
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public class FMLEnvironment {
    public static Dist getDist() { return Dist.CLIENT; }
}
