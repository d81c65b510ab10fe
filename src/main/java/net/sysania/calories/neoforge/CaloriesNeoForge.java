/*
 * Serves as the NeoForge entry point. The constructor installs the platform services, registers
 * the mod's data components, items, block, block entity, sounds and effects through deferred
 * registers on the mod bus, and adds listeners for game events and network payloads. Each
 * game-event handler is a thin adapter: it keeps only the server-side objects it needs and passes
 * them to platform-neutral code such as CaloriesServer, CropGrowthHandler, FurnaceSlots and
 * SnowBucketCollect. Payload handlers queue their work on the main thread. Client-only setup is
 * started only on a physical client.
 */
package net.sysania.calories.neoforge;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.chunk.LevelChunk;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.ChunkEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.sysania.calories.CaloriesMod;
import net.sysania.calories.api.SleepApi;
import net.sysania.calories.api.SnowBucketCollect;
import net.sysania.calories.api.WaitApi;
import net.sysania.calories.campfire.CampfirePlacement;
import net.sysania.calories.client.CaloriesClient;
import net.sysania.calories.command.CaloriesCommand;
import net.sysania.calories.component.CaloriesComponents;
import net.sysania.calories.crop.CropGrowthHandler;
import net.sysania.calories.furnace.FurnaceSlots;
import net.sysania.calories.neoforge.platform.NeoForgeServices;
import net.sysania.calories.network.CaloriesSyncPayload;
import net.sysania.calories.network.CropGrowthSyncPayload;
import net.sysania.calories.network.OpenSleepScreenPayload;
import net.sysania.calories.network.PassTimePayload;
import net.sysania.calories.network.PlaceCampfirePayload;
import net.sysania.calories.network.SleepRequestPayload;
import net.sysania.calories.network.SleepSyncPayload;
import net.sysania.calories.network.TemperatureSyncPayload;
import net.sysania.calories.network.ThirstSyncPayload;
import net.sysania.calories.network.TimeSurvivedSyncPayload;
import net.sysania.calories.network.WaitRequestPayload;
import net.sysania.calories.platform.Services;
import net.sysania.calories.registry.ModBlocks;
import net.sysania.calories.registry.ModEffects;
import net.sysania.calories.registry.ModItems;
import net.sysania.calories.registry.ModSounds;
import net.sysania.calories.server.CaloriesServer;

/**
 * The mod id matches the "calories" namespace used by every registry and the payload registrar
 * below.
 */
@Mod("calories")
public class CaloriesNeoForge {

    /**
     * NeoForge builds this class once at load time and passes in the mod's own event bus and
     * container.
     */
    public CaloriesNeoForge(IEventBus modEventBus, ModContainer modContainer) {
        NeoForgeServices services = new NeoForgeServices();
        // Services is filled in first so later setup code can use it; the same NeoForgeServices
        // instance is passed for both arguments.
        Services.init(services, services);

        DeferredRegister<DataComponentType<?>> componentRegistry =
                DeferredRegister.create(Registries.DATA_COMPONENT_TYPE, "calories");
        // Each supplier returns an object already built in a static field; the deferred register
        // enters it into the game registry only once register(modEventBus) attaches it to the bus.
        componentRegistry.register("water_amount",  () -> CaloriesComponents.WATER_AMOUNT);
        componentRegistry.register("snow_bucket",   () -> CaloriesComponents.SNOW_BUCKET);
        componentRegistry.register("cook_progress", () -> CaloriesComponents.COOK_PROGRESS);
        // Without this call nothing in this register is added to the game registry.
        componentRegistry.register(modEventBus);

        DeferredRegister<Item> itemRegistry =
                DeferredRegister.create(Registries.ITEM, "calories");
        itemRegistry.register("grain", () -> ModItems.GRAIN);
        itemRegistry.register("snow_bucket", () -> ModItems.SNOW_BUCKET);
        itemRegistry.register("burnt_lump", () -> ModItems.BURNT_LUMP);
        itemRegistry.register(modEventBus);

        DeferredRegister<Block> blockRegistry =
                DeferredRegister.create(Registries.BLOCK, "calories");
        blockRegistry.register("campfire_ring", () -> ModBlocks.CAMPFIRE_RING);
        blockRegistry.register(modEventBus);

        DeferredRegister<BlockEntityType<?>> beRegistry =
                DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "calories");
        beRegistry.register("campfire_ring", () -> ModBlocks.CAMPFIRE_RING_BE);
        beRegistry.register(modEventBus);

        DeferredRegister<SoundEvent> soundRegistry =
                DeferredRegister.create(Registries.SOUND_EVENT, "calories");
        // The sound ids contain dots, so they are used as plain path segments under the "calories"
        // namespace.
        soundRegistry.register("block.fire.sizzle", () -> ModSounds.SIZZLE);
        soundRegistry.register("block.fire.sear", () -> ModSounds.SEAR);
        soundRegistry.register(modEventBus);

        DeferredRegister<MobEffect> effectRegistry =
                DeferredRegister.create(Registries.MOB_EFFECT, "calories");
        // The holder returned by register is written back into ModEffects, so other code reaches
        // the registered effect through these fields.
        ModEffects.COOLING_DOWN = effectRegistry.register("cooling_down", () -> ModEffects.COOLING_DOWN_EFFECT);
        ModEffects.WARMING_UP = effectRegistry.register("warming_up", () -> ModEffects.WARMING_UP_EFFECT);
        effectRegistry.register(modEventBus);

        // Payload registration is an event on the mod bus, not the game bus used below.
        modEventBus.addListener(this::onRegisterPayloadHandlers);

        // Server lifecycle, players, level ticks and chunk loads
        NeoForge.EVENT_BUS.addListener(CaloriesNeoForge::onServerStarting);
        // Server lifecycle events are forwarded without extra checks.
        NeoForge.EVENT_BUS.addListener(CaloriesNeoForge::onServerStopping);
        NeoForge.EVENT_BUS.addListener(CaloriesNeoForge::onPlayerJoin);
        NeoForge.EVENT_BUS.addListener(CaloriesNeoForge::onPlayerDisconnect);
        // Fires once per level at the end of each tick.
        NeoForge.EVENT_BUS.addListener(CaloriesNeoForge::onEndLevelTick);
        NeoForge.EVENT_BUS.addListener(CaloriesNeoForge::onChunkLoad);

        // Commands
        NeoForge.EVENT_BUS.addListener(CaloriesNeoForge::onRegisterCommands);

        // Block interactions (furnace slots, snow bucket collection)
        NeoForge.EVENT_BUS.addListener(CaloriesNeoForge::onRightClickBlock);

        // Client setup runs only on a physical client, so a dedicated server never calls into the
        // client init.
        if (FMLEnvironment.getDist().isClient()) {
            CaloriesNeoForgeClient.init(modEventBus);
        }

        CaloriesMod.LOGGER.info("Calories NeoForge initialized");
    }

    private static void onServerStarting(ServerStartingEvent event) {
        CaloriesServer.onServerStarting(event.getServer());
    }

    private static void onServerStopping(ServerStoppingEvent event) {
        CaloriesServer.onServerStopping();
    }

    /**
     * Only ServerPlayer instances are passed on.
     */
    private static void onPlayerJoin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer serverPlayer) {
            CaloriesServer.onPlayerJoin(serverPlayer);
        }
    }

    private static void onPlayerDisconnect(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer serverPlayer) {
            CaloriesServer.onPlayerDisconnect(serverPlayer);
        }
    }

    /**
     * Level tick events also fire for client levels; only server levels are passed to
     * CaloriesServer.
     */
    private static void onEndLevelTick(LevelTickEvent.Post event) {
        if (event.getLevel() instanceof ServerLevel serverLevel) {
            CaloriesServer.onEndLevelTick(serverLevel);
        }
    }

    /**
     * Chunk load events fire on both sides and may carry chunks that are not fully loaded; only
     * full LevelChunks on a server level reach the crop handler.
     */
    private static void onChunkLoad(ChunkEvent.Load event) {
        if (event.getLevel() instanceof ServerLevel serverLevel
                && event.getChunk() instanceof LevelChunk chunk) {
            CropGrowthHandler.onChunkLoad(serverLevel, chunk);
        }
    }

    private static void onRegisterCommands(RegisterCommandsEvent event) {
        CaloriesCommand.register(event.getDispatcher());
    }

    private static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        // Furnace slots are tried first; the snow bucket handler is asked only if the furnace
        // handler returned PASS.
        InteractionResult handled = FurnaceSlots.onUseBlock(
                event.getEntity(), event.getLevel(), event.getHand(), event.getHitVec());
        if (handled == InteractionResult.PASS) {
            handled = SnowBucketCollect.onUseBlock(
                    event.getEntity(), event.getLevel(), event.getHand(), event.getHitVec());
        }
        // Any result other than PASS cancels the event and sets that result, so vanilla's own
        // block use does not run. For example, if FurnaceSlots returns SUCCESS, the snow bucket
        // handler is never called and the click ends with SUCCESS.
        if (handled != InteractionResult.PASS) {
            event.setCanceled(true);
            event.setCancellationResult(handled);
        }
    }

    private void onRegisterPayloadHandlers(RegisterPayloadHandlersEvent event) {
        // Every payload below is registered under this "calories" namespace.
        PayloadRegistrar registrar = event.registrar("calories");

        // Client payloads
        registrar.playToClient(CaloriesSyncPayload.ID, CaloriesSyncPayload.CODEC,
                (payload, context) -> context.enqueueWork(() -> CaloriesClient.onCaloriesSync(payload)));

        // The client handlers each run through enqueueWork, so CaloriesClient updates its state on
        // the main thread rather than the network thread.
        registrar.playToClient(ThirstSyncPayload.ID, ThirstSyncPayload.CODEC,
                (payload, context) -> context.enqueueWork(() -> CaloriesClient.onThirstSync(payload)));

        registrar.playToClient(SleepSyncPayload.ID, SleepSyncPayload.CODEC,
                (payload, context) -> context.enqueueWork(() -> CaloriesClient.onSleepSync(payload)));

        registrar.playToClient(OpenSleepScreenPayload.ID, OpenSleepScreenPayload.CODEC,
                (payload, context) -> context.enqueueWork(() -> CaloriesClient.onOpenSleepScreen(payload)));

        registrar.playToClient(TimeSurvivedSyncPayload.ID, TimeSurvivedSyncPayload.CODEC,
                (payload, context) -> context.enqueueWork(() -> CaloriesClient.onTimeSurvivedSync(payload)));

        registrar.playToClient(TemperatureSyncPayload.ID, TemperatureSyncPayload.CODEC,
                (payload, context) -> context.enqueueWork(() -> CaloriesClient.onTemperatureSync(payload)));

        registrar.playToClient(CropGrowthSyncPayload.ID, CropGrowthSyncPayload.CODEC,
                (payload, context) -> context.enqueueWork(() -> CaloriesClient.onCropGrowthSync(payload)));

        // Server payloads
        registrar.playToServer(SleepRequestPayload.ID, SleepRequestPayload.CODEC,
                (payload, context) -> context.enqueueWork(() -> {
                    // A server-bound payload is acted on only when its sender is a ServerPlayer.
                    var player = context.player();
                    if (player instanceof ServerPlayer sp) {
                        // The requested hours come straight from the client payload.
                        SleepApi.startSleeping(sp, payload.hours());
                    }
                }));

        registrar.playToServer(PassTimePayload.ID, PassTimePayload.CODEC,
                (payload, context) -> context.enqueueWork(() -> {
                    var player = context.player();
                    if (player instanceof ServerPlayer sp) {
                        // A single payload type both starts and stops fast-forward. The stop call
                        // takes the server, not the player.
                        if (payload.start()) {
                            WaitApi.startFastForward(sp);
                        } else {
                            WaitApi.stopFastForward(sp.level().getServer());
                        }
                    }
                }));

        registrar.playToServer(PlaceCampfirePayload.ID, PlaceCampfirePayload.CODEC,
                (payload, context) -> context.enqueueWork(() -> {
                    var player = context.player();
                    if (player instanceof ServerPlayer sp) {
                        // The position comes from the client; CampfirePlacement.place receives it
                        // together with the sending player.
                        CampfirePlacement.place(sp, payload.pos());
                    }
                }));

        registrar.playToServer(WaitRequestPayload.ID, WaitRequestPayload.CODEC,
                (payload, context) -> context.enqueueWork(() -> {
                    var player = context.player();
                    if (player instanceof ServerPlayer sp) {
                        // Waiting uses the same pattern as sleeping: the hour count from the
                        // payload is passed through unchanged.
                        WaitApi.startWaiting(sp, payload.hours());
                    }
                }));
    }
}
