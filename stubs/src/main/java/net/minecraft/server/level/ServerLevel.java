// Stand-in for Minecraft's ServerLevel, written for this project: the server's world, ticked
// as the game ticks it, with the loaders' level hooks.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerChunkEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.clock.ServerClockManager;
import net.minecraft.world.clock.WorldClocks;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.ChunkEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final DimensionDataStorage dataStorage = new DimensionDataStorage();
    private final GameRules gameRules = new GameRules();
    /**
     * The fixed seed makes every run draw the same numbers, unlike the game's level random.
     */
    private final RandomSource random = RandomSource.create(42);
    private long gameTime;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, new HashMap<>(), new HashMap<>(), new HashMap<>());
        this.server = server;
    }

    @Override public boolean isClientSide() { return false; }
    @Override public MinecraftServer getServer() { return server; }
    @Override public List<ServerPlayer> players() { return players; }
    @Override public long getGameTime() { return gameTime; }
    @Override public Difficulty getDifficulty() { return server.getDifficulty(); }

    @Override
    public long getOverworldClockTime() {
        return clockManager().getTotalTicks(registryAccess().lookupOrThrow(
                net.minecraft.core.registries.Registries.WORLD_CLOCK).getOrThrow(WorldClocks.OVERWORLD));
    }

    public ServerClockManager clockManager() { return server.clockManager(); }
    public HolderLookup.Provider registryAccess() { return server.registryAccess(); }
    public DimensionDataStorage getDataStorage() { return dataStorage; }
    public GameRules getGameRules() { return gameRules; }
    public RandomSource getRandom() { return random; }

    /** Loads a chunk, as a player coming near would, and tells the loaders. */
    public LevelChunk loadChunk(int x, int z) {
        if (hasChunk(x, z)) return getChunk(x, z);
        LevelChunk chunk = getChunk(x, z);
        ServerChunkEvents.CHUNK_LOAD.invoker().onChunkLoad(this, chunk, false);
        NeoForge.EVENT_BUS.post(new ChunkEvent.Load(this, chunk));
        return chunk;
    }

    public void unloadChunk(int x, int z) {
        // Drops the chunk without firing the loaders' unload hooks, which the game fires.
        chunks.remove(net.minecraft.world.level.ChunkPos.pack(x, z));
    }

    /** Random ticks (about three a tick for every 4096 blocks), block entities, players, then the end-of-tick hooks. */
    public void tick() {
        gameTime++;
        for (Map.Entry<BlockPos, BlockState> e : new ArrayList<>(blocks.entrySet())) {
            // A fixed 1 in 1365 chance for each entry in blocks (about 3 per 4096) ignores the
            // random tick speed game rule that the game reads.
            if (random.nextInt(1365) == 0 && isLoaded(e.getKey())) e.getValue().getBlock().callRandomTick(e.getValue(), this, e.getKey(), random);
        }
        for (LevelChunk chunk : new ArrayList<>(chunks.values())) {
            for (BlockEntity be : new ArrayList<>(chunk.getBlockEntities().values())) tickBlockEntity(be);
        }
        for (ServerPlayer player : new ArrayList<>(players)) player.tick();
        ServerTickEvents.END_LEVEL_TICK.invoker().onEndTick(this);
        NeoForge.EVENT_BUS.post(new LevelTickEvent.Post(this));
    }

    @SuppressWarnings("unchecked")
    private <T extends BlockEntity> void tickBlockEntity(T be) {
        BlockState state = be.getBlockState();
        if (!(state.getBlock() instanceof EntityBlock block)) return;
        BlockEntityTicker<T> ticker = block.getTicker(this, state, (net.minecraft.world.level.block.entity.BlockEntityType<T>) be.getType());
        if (ticker != null) ticker.tick(this, be.getBlockPos(), state, be);
    }
}
