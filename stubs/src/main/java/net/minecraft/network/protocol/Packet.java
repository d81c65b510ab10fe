// Stand-in for Minecraft's Packet, written for this project: only what the mod calls.
package net.minecraft.network.protocol;

public interface Packet<T> {
}
