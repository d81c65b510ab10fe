package net.sysania.calories.furnace;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Common interface for Calories-enhanced furnace-family block entities
 * (furnace, blast furnace, smoker), so shared code can drive fuel, lighting,
 * cooking and ticking for all three machine types generically.
 */
public interface CaloriesFurnace {

    /**
     * The calories$ prefix keeps these methods apart from vanilla member names on the furnace
     * block entities that implement this interface.
     */
    long calories$fuelTicks();

    float calories$heat();

    /** Heat value used for display. */
    float calories$displayHeat();

    /** Remaining-fuel value used for display. */
    long calories$displayFuelTicks();

    long calories$cookTicks();

    long calories$cookTarget();

    boolean calories$spent();

    /** True while the fuel bed is lit. */
    boolean calories$lit();

    /** Try to light the fuel bed; returns true when it was lit. */
    boolean calories$light();

    /** Add fuel. Returns false when the fire cannot hold any more. */
    boolean calories$addFuel(long ticks, float heat);

    boolean calories$burning();

    long calories$resultBurnTicks();

    long calories$resultBurnTarget();

    /**
     * Ticking takes a ServerLevel, so it only runs on the server side.
     */
    void calories$tick(ServerLevel level, BlockPos pos, BlockState state);
}
