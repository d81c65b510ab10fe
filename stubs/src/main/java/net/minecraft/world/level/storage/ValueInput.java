// Stand-in for Minecraft's ValueInput, written for this project: reads from a CompoundTag.
package net.minecraft.world.level.storage;

import java.util.Optional;

import net.minecraft.nbt.CompoundTag;

public class ValueInput {
    private final CompoundTag tag;

    public ValueInput(CompoundTag tag) {
        this.tag = tag;
    }

    public CompoundTag tag() { return tag; }

    public Optional<ValueInput> child(String key) { return tag.getCompound(key).map(ValueInput::new); }

    public boolean getBooleanOr(String key, boolean fallback) { return tag.getBoolean(key).orElse(fallback); }

    public float getFloatOr(String key, float fallback) { return tag.getFloat(key).orElse(fallback); }

    public int getIntOr(String key, int fallback) { return tag.getInt(key).orElse(fallback); }

    public long getLongOr(String key, long fallback) { return tag.getLong(key).orElse(fallback); }
}
