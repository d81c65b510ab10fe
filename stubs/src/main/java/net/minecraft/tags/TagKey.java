// Stand-in for Minecraft's TagKey, written for this project: a named set of entries.
package net.minecraft.tags;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.resources.Identifier;

public final class TagKey<T> {
    private final Identifier location;
    private final Set<T> members = new HashSet<>();

    public TagKey(Identifier location) {
        this.location = location;
    }

    public Identifier location() { return location; }

    public void add(T member) { members.add(member); }

    public boolean contains(T member) { return members.contains(member); }
}
