// Stand-in for Minecraft's CriteriaTriggers, written for this project: counts each trigger.
package net.minecraft.advancements.triggers;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

public class CriteriaTriggers {
    public static final PlayerTrigger SLEPT_IN_BED = new PlayerTrigger();

    public static class PlayerTrigger {
        public final Map<UUID, Integer> triggered = new HashMap<>();

        public void trigger(ServerPlayer player) { triggered.merge(player.getUUID(), 1, Integer::sum); }
    }
}
