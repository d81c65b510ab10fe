// Stand-in for Fabric API's ServerChunkEvents, written for this project: fired by the stand-in level.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.chunk.LevelChunk;

public final class ServerChunkEvents {
    public static final Event<Load> CHUNK_LOAD = new Event<>(l -> (w, c, n) -> l.forEach(x -> x.onChunkLoad(w, c, n)));

    public interface Load {
        void onChunkLoad(ServerLevel level, LevelChunk chunk, boolean isNewChunk);
    }
}
