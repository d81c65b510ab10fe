package net.sysania.calories.campfire;

/**
 * Corrects a ring's stored fuel, heat and cook progress for overworld-clock ticks that have elapsed since the last snapshot.
 */
public final class FireDisplay {

    private FireDisplay() {}

    /** Fuel ticks remaining, corrected to the current clock. */
    public static long fuelTicks(boolean lit, long fuelTicks, long elapsed) {
        if (!lit) return fuelTicks;
        return Math.max(0L, fuelTicks - Math.max(0L, elapsed));
    }

    /** Heat corrected to the current clock, falling with the fuel left; 0 when the fire is out or has no fuel. */
    public static float heat(boolean lit, float heat, long fuelTicks, long elapsed) {
        if (!lit || fuelTicks <= 0L) return 0f;
        // This is the same ratio serverTick applies. Heat 20 with 1000 fuel and 250 elapsed shows
        // 15.
        return heat * ((float) fuelTicks(lit, fuelTicks, elapsed) / fuelTicks);
    }

    /** Corrected cooked-progress for one slot, clamped to its burn target. */
    public static long cookedTicks(boolean lit, long cooked, long target, long fuelTicks, long elapsed) {
        if (!lit) return cooked;
        // As in advanceSlot, progress is capped by the fuel left and held at the burn target.
        long burned = Math.min(Math.max(0L, elapsed), fuelTicks);
        return Math.min(target, cooked + burned);
    }
}
