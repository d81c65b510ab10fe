// Stand-in for Minecraft's BlockState, written for this project: a block with one value for each
// of its properties.
package net.minecraft.world.level.block.state;

import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;

public class BlockState {
    private final Block block;
    private final Map<Property<?>, Comparable<?>> values;
    private final List<BlockState> siblings;

    BlockState(Block block, Map<Property<?>, Comparable<?>> values, List<BlockState> siblings) {
        this.block = block;
        this.values = values;
        this.siblings = siblings;
    }

    public Block getBlock() { return block; }

    public boolean is(Block other) { return block == other; }

    public boolean hasProperty(Property<?> property) { return values.containsKey(property); }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T getValue(Property<T> property) {
        T value = (T) values.get(property);
        if (value == null) throw new IllegalArgumentException("No property " + property + " on " + block);
        return value;
    }

    public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> property, V value) {
        if (!values.containsKey(property)) throw new IllegalArgumentException("No property " + property + " on " + block);
        for (BlockState sibling : siblings) {
            boolean match = true;
            for (Map.Entry<Property<?>, Comparable<?>> e : values.entrySet()) {
                Object want = e.getKey() == property ? value : e.getValue();
                if (!sibling.values.get(e.getKey()).equals(want)) {
                    match = false;
                    break;
                }
            }
            if (match) return sibling;
        }
        throw new IllegalArgumentException(value + " is not a value of " + property);
    }

    /**
     * Empty in this stub, while Minecraft's initCache builds the state's cached shape data.
     */
    public void initCache() {}

    public boolean isAir() { return block.properties().air; }

    public boolean isSolidRender() { return block.properties().solid; }

    public boolean canBeReplaced() { return block.properties().replaceable; }

    /**
     * Every face of a block with solid render counts as sturdy in this stub, unlike Minecraft,
     * which tests the face against the block's shape.
     */
    public boolean isFaceSturdy(Level level, BlockPos pos, Direction face) { return isSolidRender(); }

    @Override
    public String toString() { return block + values.toString(); }
}
