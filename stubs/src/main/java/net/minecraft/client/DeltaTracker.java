// Stand-in for Minecraft's DeltaTracker, written for this project: the stand-in renders whole ticks.
package net.minecraft.client;

public interface DeltaTracker {
    DeltaTracker ONE = () -> 1.0F;

    float getGameTimeDeltaPartialTick();
}
