// Stand-in for Minecraft's InteractionHand, written for this project: only what the mod calls.
package net.minecraft.world;

public enum InteractionHand {
    MAIN_HAND, OFF_HAND
}
