// Stand-in for Minecraft's BlockBehaviour, written for this project: only what the mod calls,
// plus the few flags the stand-in world reads.
package net.minecraft.world.level.block.state;

import java.util.function.ToIntFunction;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.MapColor;

public abstract class BlockBehaviour {
    public static class Properties {
        public ResourceKey<Block> id;
        public boolean solid = true;
        public boolean replaceable;
        public boolean air;

        public static Properties of() { return new Properties(); }

        /**
         * mapColor, strength, sound and lightLevel ignore their argument in this stub, while
         * Minecraft's Properties store it for the block.
         */
        public Properties mapColor(MapColor color) { return this; }

        public Properties strength(float strength) { return this; }

        public Properties sound(SoundType sound) { return this; }

        public Properties noOcclusion() {
            solid = false;
            return this;
        }

        public Properties replaceable() {
            replaceable = true;
            return this;
        }

        public Properties air() {
            air = true;
            solid = false;
            replaceable = true;
            return this;
        }

        public Properties lightLevel(ToIntFunction<BlockState> light) { return this; }

        public Properties setId(ResourceKey<Block> key) {
            id = key;
            return this;
        }
    }
}
