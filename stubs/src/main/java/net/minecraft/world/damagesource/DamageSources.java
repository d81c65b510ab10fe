// Stand-in for Minecraft's DamageSources, written for this project: only what the mod calls.
package net.minecraft.world.damagesource;

public class DamageSources {
    public DamageSource starve() { return new DamageSource("starve"); }

    public DamageSource freeze() { return new DamageSource("freeze"); }

    public DamageSource generic() { return new DamageSource("generic"); }
}
