// Stand-in for Fabric API's ServerLifecycleEvents, written for this project: fired by the stand-in server.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.MinecraftServer;

/**
 * Only three of Fabric API's server lifecycle events are here; Fabric API also offers others, such
 * as SERVER_STOPPED.
 */
public final class ServerLifecycleEvents {
    public static final Event<ServerStarting> SERVER_STARTING = new Event<>(l -> s -> l.forEach(x -> x.onServerStarting(s)));
    public static final Event<ServerStarted> SERVER_STARTED = new Event<>(l -> s -> l.forEach(x -> x.onServerStarted(s)));
    public static final Event<ServerStopping> SERVER_STOPPING = new Event<>(l -> s -> l.forEach(x -> x.onServerStopping(s)));

    public interface ServerStarting {
        void onServerStarting(MinecraftServer server);
    }

    public interface ServerStarted {
        void onServerStarted(MinecraftServer server);
    }

    public interface ServerStopping {
        void onServerStopping(MinecraftServer server);
    }
}
