// Stand-in for Minecraft's SoundSource, written for this project: only what the mod calls.
package net.minecraft.sounds;

public enum SoundSource {
    BLOCKS, PLAYERS
}
