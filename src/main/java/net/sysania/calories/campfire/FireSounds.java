package net.sysania.calories.campfire;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.sysania.calories.registry.ModSounds;

/** The fire's sounds, driven from the ring's server tick. */
public final class FireSounds {

    /** Game ticks between sounds. */
    private static final int INTERVAL = 45;

    private FireSounds() {}

    /**
     * A sizzle while food is cooking on a lit fire, a sear once a slot has reached its cooked state.
     */
    public static void tick(Level level, BlockPos pos, boolean lit, boolean cooking, boolean searing) {
        if (level.isClientSide() || !lit || !cooking) return;
        // Keyed to game time, not the overworld clock, so this fires every 45 ticks and every ring
        // sounds on the same tick.
        if (level.getGameTime() % INTERVAL != 0L) return;

        // If any one slot is past cooked, the whole ring sears instead of sizzles.
        if (searing) {
            level.playSound(null, pos, ModSounds.SEAR, SoundSource.BLOCKS, 0.9f, 0.8f);
        } else {
            level.playSound(null, pos, ModSounds.SIZZLE, SoundSource.BLOCKS, 0.45f, 1.15f);
        }
    }
}
