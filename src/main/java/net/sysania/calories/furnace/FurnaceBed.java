package net.sysania.calories.furnace;

import net.minecraft.util.StringRepresentable;
import net.minecraft.world.level.block.state.properties.EnumProperty;

/**
 * Fuel-bed state shared by the furnace, blast furnace and smoker blocks.
 *
 * <ul>
 *   <li>{@link #EMPTY} -- no fuel;</li>
 *   <li>{@link #STOCKED} -- holds fuel;</li>
 *   <li>{@link #SPENT} -- the fuel has burnt out.</li>
 * </ul>
 */
public enum FurnaceBed implements StringRepresentable {
    EMPTY("empty"),
    STOCKED("stocked"),
    SPENT("spent");

    /**
     * The serialized names below are the values stored for the calories_bed block state property.
     * Renaming one changes what saved block states read back.
     */
    public static final EnumProperty<FurnaceBed> PROPERTY =
            EnumProperty.create("calories_bed", FurnaceBed.class);

    private final String name;

    FurnaceBed(String name) {
        this.name = name;
    }

    @Override
    public String getSerializedName() {
        return name;
    }
}
