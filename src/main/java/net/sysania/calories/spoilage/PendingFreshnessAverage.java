package net.sysania.calories.spoilage;

/**
 * Tracks pending average freshness from crafting operations to apply to results.
 */
public class PendingFreshnessAverage {
    
    /**
     * The value is per thread and stays until cleared. get does not clear it, so a caller that
     * forgets clear lets a stale value reach the next craft on the same thread.
     */
    private static final ThreadLocal<PendingData> PENDING = new ThreadLocal<>();

    public static class PendingData {
        public final int slotIndex;
        public final float averageFreshness;
        
        public PendingData(int slotIndex, float averageFreshness) {
            this.slotIndex = slotIndex;
            this.averageFreshness = averageFreshness;
        }
    }

    /**
     * Sets the pending average freshness for the current thread.
     */
    public static void set(int slotIndex, float averageFreshness) {
        // Replaces any pending value already set on this thread.
        PENDING.set(new PendingData(slotIndex, averageFreshness));
    }

    /**
     * Gets the pending average freshness for the current thread.
     * Returns null if no pending freshness exists.
     */
    public static PendingData get() {
        return PENDING.get();
    }

    /**
     * Clears the pending average freshness without returning it.
     */
    public static void clear() {
        PENDING.remove();
    }
}
