// Stand-in for Minecraft's Attribute, written for this project: a named default value.
package net.minecraft.world.entity.ai.attributes;

public record Attribute(String name, double defaultValue) {
}
