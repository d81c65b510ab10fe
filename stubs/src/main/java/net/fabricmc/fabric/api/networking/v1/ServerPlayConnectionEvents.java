// Stand-in for Fabric API's ServerPlayConnectionEvents, written for this project: fired by the stand-in player list.
package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

public final class ServerPlayConnectionEvents {
    public static final Event<Join> JOIN = new Event<>(l -> (h, s, m) -> l.forEach(x -> x.onPlayReady(h, s, m)));
    public static final Event<Disconnect> DISCONNECT = new Event<>(l -> (h, m) -> l.forEach(x -> x.onPlayDisconnect(h, m)));

    public interface Join {
        /**
         * The sender is a plain Object here, where Fabric API passes a PacketSender.
         */
        void onPlayReady(ServerGamePacketListenerImpl handler, Object sender, MinecraftServer server);
    }

    public interface Disconnect {
        void onPlayDisconnect(ServerGamePacketListenerImpl handler, MinecraftServer server);
    }
}
