// Stand-in for Minecraft's ClientGamePacketListener, written for this project: only what the mod calls.
package net.minecraft.network.protocol.game;

public interface ClientGamePacketListener {
}
