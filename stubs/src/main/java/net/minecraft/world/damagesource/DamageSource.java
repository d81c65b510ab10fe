// Stand-in for Minecraft's DamageSource, written for this project: what the damage was.
package net.minecraft.world.damagesource;

public record DamageSource(String msgId) {
}
