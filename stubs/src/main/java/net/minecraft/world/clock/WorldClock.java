// Stand-in for Minecraft's WorldClock, written for this project: a clock is known by its key alone.
package net.minecraft.world.clock;

public class WorldClock {
}
