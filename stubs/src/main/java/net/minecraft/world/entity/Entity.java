// Stand-in for Minecraft's Entity, written for this project: position, look, movement flags,
// saving and loading.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    protected Level level;
    private double x, y, z;
    private float yRot, xRot;
    private Vec3 deltaMovement = Vec3.ZERO;
    private boolean sprinting, shiftKeyDown;
    private UUID uuid = UUID.randomUUID();
    public int tickCount;

    protected Entity(Level level) {
        this.level = level;
    }

    public Level level() { return level; }

    public void setLevel(Level level) { this.level = level; }

    public UUID getUUID() { return uuid; }

    public void setUUID(UUID uuid) { this.uuid = uuid; }

    public abstract Component getName();

    public void tick() { tickCount++; }

    /** Moves the entity as the game's movement would, keeping what it moved by. */
    public void setPos(double x, double y, double z) {
        // Minecraft's setPos leaves motion untouched; this stub records the step just taken as the
        // delta movement.
        deltaMovement = new Vec3(x - this.x, y - this.y, z - this.z);
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public Vec3 position() { return new Vec3(x, y, z); }
    public Vec3 getDeltaMovement() { return deltaMovement; }
    public BlockPos blockPosition() { return BlockPos.containing(x, y, z); }
    public ChunkPos chunkPosition() { return new ChunkPos(blockPosition()); }
    public float getYRot() { return yRot; }
    public float getXRot() { return xRot; }

    public void setRot(float yRot, float xRot) {
        this.yRot = yRot;
        this.xRot = xRot;
    }

    public Direction getDirection() { return Direction.fromYRot(yRot); }

    /**
     * Read from the block below the feet; Minecraft keeps a flag set by movement collisions.
     */
    public boolean onGround() { return level.getBlockState(BlockPos.containing(x, y - 0.01, z)).isSolidRender(); }
    public boolean isSprinting() { return sprinting; }
    public void setSprinting(boolean sprinting) { this.sprinting = sprinting; }
    public boolean isShiftKeyDown() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean down) { shiftKeyDown = down; }
    /** Sprinting in water is swimming, as in the game. */
    public boolean isSwimming() { return sprinting && isInWater(); }
    public boolean isInWater() { return level.getBlockState(blockPosition()).is(Blocks.WATER); }
    public boolean isUnderWater() { return level.getBlockState(BlockPos.containing(x, y + 1.62, z)).is(Blocks.WATER); }
    /**
     * Air jumps between 0 and 300 here; Minecraft changes it gradually.
     */
    public int getAirSupply() { return isUnderWater() ? 0 : 300; }
    public int getMaxAirSupply() { return 300; }
    public DamageSources damageSources() { return new DamageSources(); }

    /** The first block along the look within the distance, as the game's ray trace finds it. */
    public HitResult pick(double distance, float partialTick, boolean fluids) {
        double yaw = Math.toRadians(yRot), pitch = Math.toRadians(xRot);
        double dx = -Math.sin(yaw) * Math.cos(pitch), dy = -Math.sin(pitch), dz = Math.cos(yaw) * Math.cos(pitch);
        // Eye height is fixed at 1.62 and partialTick is ignored; Minecraft uses the entity's eye
        // height and interpolated look.
        double px = x, py = y + 1.62, pz = z;
        BlockPos last = BlockPos.containing(px, py, pz);
        for (double d = 0; d <= distance; d += 0.01) {
            double hx = px + dx * d, hy = py + dy * d, hz = pz + dz * d;
            BlockPos pos = BlockPos.containing(hx, hy, hz);
            if (!pos.equals(last) && !level.getBlockState(pos).isAir() && (fluids || !level.getBlockState(pos).is(Blocks.WATER))) {
                Direction face = Direction.UP;
                for (Direction dir : Direction.values()) {
                    if (pos.relative(dir).equals(last)) face = dir;
                }
                return new BlockHitResult(new Vec3(hx, hy, hz), face, pos, false);
            }
            last = pos;
        }
        return HitResult.miss(new Vec3(px + dx * distance, py + dy * distance, pz + dz * distance));
    }

    public void saveWithoutId(ValueOutput out) {
        // Only the UUID is saved here; Minecraft also saves position, motion and more.
        out.putLong("UUIDMost", uuid.getMostSignificantBits());
        out.putLong("UUIDLeast", uuid.getLeastSignificantBits());
        addAdditionalSaveData(out);
    }

    public void load(ValueInput in) {
        uuid = new UUID(in.getLongOr("UUIDMost", 0), in.getLongOr("UUIDLeast", 0));
        readAdditionalSaveData(in);
    }

    protected abstract void addAdditionalSaveData(ValueOutput out);

    protected abstract void readAdditionalSaveData(ValueInput in);
}
