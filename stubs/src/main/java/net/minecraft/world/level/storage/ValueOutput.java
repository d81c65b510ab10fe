// Stand-in for Minecraft's ValueOutput, written for this project: writes into a CompoundTag.
package net.minecraft.world.level.storage;

import net.minecraft.nbt.CompoundTag;

public class ValueOutput {
    private final CompoundTag tag;

    public ValueOutput(CompoundTag tag) {
        this.tag = tag;
    }

    public CompoundTag tag() { return tag; }

    public ValueOutput child(String key) {
        CompoundTag child = tag.getCompound(key).orElseGet(CompoundTag::new);
        tag.put(key, child);
        return new ValueOutput(child);
    }

    public void putBoolean(String key, boolean value) { tag.putBoolean(key, value); }

    public void putFloat(String key, float value) { tag.putFloat(key, value); }

    public void putInt(String key, int value) { tag.putInt(key, value); }

    public void putLong(String key, long value) { tag.putLong(key, value); }
}
