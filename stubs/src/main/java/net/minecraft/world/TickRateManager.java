// Stand-in for Minecraft's TickRateManager, written for this project: ticks per second.
package net.minecraft.world;

public class TickRateManager {
    private float tickRate = 20f;

    public void setTickRate(float rate) { tickRate = rate; }

    public float tickrate() { return tickRate; }
}
