/*
 * Fabric entry point that connects the shared server logic to Fabric's events and networking. It
 * installs the platform services first, then registers lifecycle, connection, command, tick and
 * chunk-load hooks. It registers every client-bound and server-bound payload type before attaching
 * receivers for the four server-bound ones, and each receiver passes its work to the server
 * thread. Block use is routed to a furnace handler first and then to snow-bucket collection.
 */
package net.sysania.calories.fabric;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerChunkEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.world.InteractionResult;
import net.sysania.calories.api.SleepApi;
import net.sysania.calories.api.SnowBucketCollect;
import net.sysania.calories.api.WaitApi;
import net.sysania.calories.campfire.CampfirePlacement;
import net.sysania.calories.command.CaloriesCommand;
import net.sysania.calories.crop.CropGrowthHandler;
import net.sysania.calories.fabric.platform.FabricServices;
import net.sysania.calories.furnace.FurnaceSlots;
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
import net.sysania.calories.server.CaloriesServer;

public class CaloriesFabric implements ModInitializer {

    @Override
    public void onInitialize() {
        FabricServices services = new FabricServices();
        // The same FabricServices instance fills both service roles. This runs before any other
        // registration so that the handlers below can use Services once events start firing.
        Services.init(services, services);

        // Hooked to SERVER_STARTED, so this runs after the server has finished starting.
        ServerLifecycleEvents.SERVER_STARTED.register(CaloriesServer::onServerStarting);
        ServerLifecycleEvents.SERVER_STOPPING.register(server -> CaloriesServer.onServerStopping());

        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) ->
                CaloriesServer.onPlayerJoin(handler.player));
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) ->
                CaloriesServer.onPlayerDisconnect(handler.player));

        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) ->
                CaloriesCommand.register(dispatcher));

        // Fires once per level at the end of each tick, so the handler runs separately for every
        // loaded dimension.
        ServerTickEvents.END_LEVEL_TICK.register(CaloriesServer::onEndLevelTick);
        // The isNewChunk flag is dropped, so freshly generated and reloaded chunks are handled the
        // same way.
        ServerChunkEvents.CHUNK_LOAD.register((world, chunk, isNewChunk) -> CropGrowthHandler.onChunkLoad(world, chunk));

        // Types are registered before any receiver, since Fabric requires a payload's type to be
        // registered before a receiver can be attached for it. Client-bound types must also be
        // registered here so the server can encode them.
        PayloadTypeRegistry.clientboundPlay().register(CaloriesSyncPayload.ID, CaloriesSyncPayload.CODEC);
        PayloadTypeRegistry.clientboundPlay().register(ThirstSyncPayload.ID, ThirstSyncPayload.CODEC);
        PayloadTypeRegistry.clientboundPlay().register(SleepSyncPayload.ID, SleepSyncPayload.CODEC);
        PayloadTypeRegistry.clientboundPlay().register(OpenSleepScreenPayload.ID, OpenSleepScreenPayload.CODEC);
        PayloadTypeRegistry.clientboundPlay().register(TimeSurvivedSyncPayload.ID, TimeSurvivedSyncPayload.CODEC);
        PayloadTypeRegistry.clientboundPlay().register(TemperatureSyncPayload.ID, TemperatureSyncPayload.CODEC);
        PayloadTypeRegistry.clientboundPlay().register(CropGrowthSyncPayload.ID, CropGrowthSyncPayload.CODEC);

        PayloadTypeRegistry.serverboundPlay().register(SleepRequestPayload.ID, SleepRequestPayload.CODEC);
        PayloadTypeRegistry.serverboundPlay().register(WaitRequestPayload.ID, WaitRequestPayload.CODEC);
        PayloadTypeRegistry.serverboundPlay().register(PlaceCampfirePayload.ID, PlaceCampfirePayload.CODEC);
        PayloadTypeRegistry.serverboundPlay().register(PassTimePayload.ID, PassTimePayload.CODEC);

        // Receivers are called on the network thread, so each one uses server().execute to run its
        // game logic on the main server thread.
        ServerPlayNetworking.registerGlobalReceiver(SleepRequestPayload.ID,
                (payload, context) -> context.server().execute(() -> SleepApi.startSleeping(context.player(), payload.hours())));
        ServerPlayNetworking.registerGlobalReceiver(WaitRequestPayload.ID,
                (payload, context) -> context.server().execute(() -> WaitApi.startWaiting(context.player(), payload.hours())));
        ServerPlayNetworking.registerGlobalReceiver(PassTimePayload.ID,
                (payload, context) -> context.server().execute(() -> {
                    // A true start flag begins fast-forward for the sending player. A false flag
                    // stops it through the server object alone, not through the player who sent
                    // it.
                    if (payload.start()) {
                        WaitApi.startFastForward(context.player());
                    } else {
                        WaitApi.stopFastForward(context.server());
                    }
                }));
        ServerPlayNetworking.registerGlobalReceiver(PlaceCampfirePayload.ID,
                (payload, context) -> context.server().execute(() -> CampfirePlacement.place(context.player(), payload.pos())));

        // Any result other than PASS from the furnace handler ends handling there. Only a PASS
        // lets snow-bucket collection see the click, whose result is then returned as-is.
        UseBlockCallback.EVENT.register((player, world, hand, hitResult) -> {
            InteractionResult furnace = FurnaceSlots.onUseBlock(player, world, hand, hitResult);
            if (furnace != InteractionResult.PASS) return furnace;
            return SnowBucketCollect.onUseBlock(player, world, hand, hitResult);
        });

        System.out.println("[Calories] Initialized (Fabric).");
    }
}
