package net.sysania.calories.accessor;

import net.sysania.calories.data.CaloriesData;

/**
 * Interface for accessing player calories data.
 */
public interface PlayerCaloriesAccessor {
    /**
     * The calories$ prefix keeps these names from clashing with other methods on the class that
     * implements this interface.
     */
    CaloriesData calories$getData();
    void calories$setData(CaloriesData data);
}
