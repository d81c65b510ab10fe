// Stand-in for Fabric API's ClientTickEvents, written for this project: fired by the stand-in client.
package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.Minecraft;

public final class ClientTickEvents {
    public static final Event<EndTick> END_CLIENT_TICK = new Event<>(l -> c -> l.forEach(x -> x.onEndTick(c)));

    public interface EndTick {
        void onEndTick(Minecraft client);
    }
}
