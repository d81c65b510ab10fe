// Stand-in for Minecraft's GameRules, written for this project: rule values by rule.
package net.minecraft.world.level.gamerules;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.MinecraftServer;

public class GameRules {
    public static final Rule<Boolean> NATURAL_HEALTH_REGENERATION = new Rule<>("natural_health_regeneration", true);

    private final Map<Rule<?>, Object> values = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T> T get(Rule<T> rule) { return (T) values.getOrDefault(rule, rule.defaultValue()); }

    /**
     * Ignores server; Minecraft uses it to run the rule's change callback.
     */
    public <T> void set(Rule<T> rule, T value, MinecraftServer server) { values.put(rule, value); }

    public record Rule<T>(String id, T defaultValue) {
    }
}
