// Stand-in for Minecraft's Mob, written for this project: only what the mod names.
package net.minecraft.world.entity;

import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.level.Level;

public abstract class Mob extends LivingEntity {
    protected Mob(Level level, AttributeSupplier attributes) {
        super(level, attributes);
    }
}
