// Stand-in for Minecraft's MinecraftServer, written for this project: the integrated server with
// one overworld, its players, clock, commands and tick rate, and the loaders' lifecycle hooks.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.List;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.minecraft.commands.Commands;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.Difficulty;
import net.minecraft.world.TickRateManager;
import net.minecraft.world.clock.ServerClockManager;
import net.minecraft.world.clock.WorldClock;
import net.minecraft.world.clock.WorldClocks;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelResource;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;

public class MinecraftServer {
    private final Path worldDir;
    private final ServerLevel overworld;
    private final PlayerList playerList = new PlayerList(this);
    private final TickRateManager tickRateManager = new TickRateManager();
    private final ServerClockManager clockManager = new ServerClockManager();
    private final Registry<WorldClock> worldClocks = new Registry<>(Registries.WORLD_CLOCK);
    private final Commands commands = new Commands();
    private Difficulty difficulty = Difficulty.NORMAL;
    private int tickCount;

    public MinecraftServer(Path worldDir) {
        this.worldDir = worldDir;
        worldClocks.add(WorldClocks.OVERWORLD.identifier(), new WorldClock());
        this.overworld = new ServerLevel(this, Level.OVERWORLD);
    }

    /** Registers the commands and tells the loaders the server is starting and then started. */
    public void start() {
        // Passes null for the registry access and the environment, where the game supplies both to
        // Fabric's callback.
        CommandRegistrationCallback.EVENT.invoker().register(commands.getDispatcher(), null, null);
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.getDispatcher()));
        NeoForge.EVENT_BUS.post(new ServerStartingEvent(this));
        ServerLifecycleEvents.SERVER_STARTING.invoker().onServerStarting(this);
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(this);
    }

    public void stop() {
        NeoForge.EVENT_BUS.post(new ServerStoppingEvent(this));
        ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(this);
        playerList.removeAll();
    }

    /** One server tick: the world clocks advance by their rates, then each level ticks. */
    public void tickServer() {
        tickCount++;
        clockManager.tick();
        overworld.tick();
    }

    public ServerLevel overworld() { return overworld; }

    /**
     * Only the overworld, where the game also returns the Nether and the End.
     */
    public Iterable<ServerLevel> getAllLevels() { return List.of(overworld); }

    public PlayerList getPlayerList() { return playerList; }

    public int getPlayerCount() { return playerList.getPlayers().size(); }

    public TickRateManager tickRateManager() { return tickRateManager; }

    public ServerClockManager clockManager() { return clockManager; }

    public Commands getCommands() { return commands; }

    public int getTickCount() { return tickCount; }

    public Difficulty getDifficulty() { return difficulty; }

    public void setDifficulty(Difficulty difficulty) { this.difficulty = difficulty; }

    public Path getWorldPath(LevelResource resource) { return worldDir.resolve(resource.id()).normalize(); }

    /** Runs the task on the server thread; the stand-in has only that thread. */
    public void execute(Runnable task) { task.run(); }

    @SuppressWarnings("unchecked")
    public HolderLookup.Provider registryAccess() {
        return new HolderLookup.Provider() {
            @Override
            public <T> HolderLookup.RegistryLookup<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> key) {
                // The world clock registry is the only one here, and any other key throws, where
                // the game's registry access holds every registry.
                if (!key.equals(Registries.WORLD_CLOCK)) throw new IllegalStateException("Missing registry " + key);
                return (HolderLookup.RegistryLookup<T>) worldClocks;
            }
        };
    }
}
