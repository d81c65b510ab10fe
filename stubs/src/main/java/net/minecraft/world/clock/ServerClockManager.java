// Stand-in for Minecraft's ServerClockManager, written for this project: each clock's time,
// advanced every server tick by its rate.
package net.minecraft.world.clock;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Holder;

public class ServerClockManager {
    private final Map<WorldClock, double[]> clocks = new HashMap<>();

    private double[] state(Holder<WorldClock> clock) {
        return clocks.computeIfAbsent(clock.value(), c -> new double[] {0, 1});
    }

    public void addTicks(Holder<WorldClock> clock, int ticks) { state(clock)[0] += ticks; }

    public void setRate(Holder<WorldClock> clock, float rate) { state(clock)[1] = rate; }

    public float getRate(Holder<WorldClock> clock) { return (float) state(clock)[1]; }

    public long getTotalTicks(Holder<WorldClock> clock) { return (long) Math.floor(state(clock)[0]); }

    public void tick() {
        for (double[] clock : clocks.values()) clock[0] += clock[1];
    }
}
