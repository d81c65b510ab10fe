// Stand-in for Minecraft's BooleanProperty, written for this project: what the host's blocks need.
package net.minecraft.world.level.block.state.properties;

import java.util.List;

public class BooleanProperty extends Property<Boolean> {
    private BooleanProperty(String name) {
        super(name, List.of(false, true));
    }

    public static BooleanProperty create(String name) { return new BooleanProperty(name); }
}
