package net.sysania.calories.accessor;

import net.sysania.calories.data.CaloriesData;
import net.sysania.calories.data.SleepData;
import net.sysania.calories.data.TemperatureData;
import net.sysania.calories.data.ThirstData;

/**
 * Gives access to the survival data attached to a player.
 */
public interface PlayerDataAccessor {
    /**
     * Gets the calories/nutrition data for this player.
     */
    CaloriesData calories$getCaloriesData();

    /**
     * Callers cast a ServerPlayer straight to this interface, so every player instance must
     * implement it.
     */
    ThirstData calories$getThirstData();

    SleepData calories$getSleepData();

    TemperatureData calories$getTemperatureData();
}
