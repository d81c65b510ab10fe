// Stand-in for Minecraft's PotionContents, written for this project: only what the mod calls.
package net.minecraft.world.item.alchemy;

import java.util.Optional;

import net.minecraft.core.Holder;

public record PotionContents(Optional<Holder<Potion>> potion) {
    public PotionContents(Holder<Potion> potion) {
        this(Optional.of(potion));
    }

    public boolean hasEffects() {
        return potion.isPresent() && potion.get() != Potions.WATER;
    }
}
