// Stand-in for Fabric API's ServerTickEvents, written for this project: fired by the stand-in level.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.level.ServerLevel;

public final class ServerTickEvents {
    public static final Event<EndWorldTick> END_LEVEL_TICK = new Event<>(l -> w -> l.forEach(x -> x.onEndTick(w)));

    public interface EndWorldTick {
        void onEndTick(ServerLevel level);
    }
}
