// Stand-in for Minecraft's FarmlandBlock, written for this project: only what the mod calls.
package net.minecraft.world.level.block;

public class FarmlandBlock extends Block {
    public FarmlandBlock(Properties properties) {
        super(properties);
    }
}
