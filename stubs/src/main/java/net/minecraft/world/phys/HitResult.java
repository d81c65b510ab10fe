// Stand-in for Minecraft's HitResult, written for this project: only what the mod calls.
package net.minecraft.world.phys;

public class HitResult {
    private final Type type;
    private final Vec3 location;

    protected HitResult(Type type, Vec3 location) {
        this.type = type;
        this.location = location;
    }

    public static HitResult miss(Vec3 location) { return new HitResult(Type.MISS, location); }

    public Type getType() { return type; }

    public Vec3 getLocation() { return location; }

    public enum Type {
        MISS, BLOCK, ENTITY
    }
}
