// Stand-in for Minecraft's BlockHitResult, written for this project: only what the mod calls.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public class BlockHitResult extends HitResult {
    private final BlockPos pos;
    private final Direction direction;

    public BlockHitResult(Vec3 location, Direction direction, BlockPos pos, boolean inside) {
        super(Type.BLOCK, location);
        this.pos = pos;
        this.direction = direction;
    }

    /** A hit on the middle of the given face of the block, as a click on that face gives. */
    public static BlockHitResult onFace(BlockPos pos, Direction face) {
        return new BlockHitResult(new Vec3(pos.getX() + 0.5 + face.getStepX() * 0.5, pos.getY() + 0.5 + face.getStepY() * 0.5,
                pos.getZ() + 0.5 + face.getStepZ() * 0.5), face, pos, false);
    }

    public BlockPos getBlockPos() { return pos; }

    public Direction getDirection() { return direction; }
}
