// Stand-in for NeoForge's PayloadRegistrar, written for this project: each payload type's codec
// and handler; every payload is written and read with its codec as it crosses.
package net.neoforged.neoforge.network.registration;

import java.util.HashMap;
import java.util.Map;

import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class PayloadRegistrar {
    private record Entry<T>(StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {}

    private static final Map<CustomPacketPayload.Type<?>, Entry<?>> TO_CLIENT = new HashMap<>();
    private static final Map<CustomPacketPayload.Type<?>, Entry<?>> TO_SERVER = new HashMap<>();

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        TO_CLIENT.put(type, new Entry<>(codec, handler));
        return this;
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        TO_SERVER.put(type, new Entry<>(codec, handler));
        return this;
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> Entry<T> entry(Map<CustomPacketPayload.Type<?>, Entry<?>> map, T payload) {
        Entry<T> entry = (Entry<T>) map.get(payload.type());
        if (entry == null) throw new IllegalStateException("Payload type not registered: " + payload.type());
        return entry;
    }

    private static <T extends CustomPacketPayload> T transfer(Entry<T> entry, T payload) {
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
        entry.codec().encode(buf, payload);
        return entry.codec().decode(buf);
    }

    public static <T extends CustomPacketPayload> T toClient(T payload) { return transfer(entry(TO_CLIENT, payload), payload); }

    public static <T extends CustomPacketPayload> T toServer(T payload) { return transfer(entry(TO_SERVER, payload), payload); }

    /** A payload that crossed to the client: its handler runs, its work on the client thread. */
    public static <T extends CustomPacketPayload> void receiveOnClient(T payload) {
        Entry<T> entry = entry(TO_CLIENT, payload);
        entry.handler().handle(payload, context(Minecraft.getInstance().player, Minecraft.getInstance()::execute));
    }

    public static <T extends CustomPacketPayload> void receiveOnServer(ServerPlayer player, T payload) {
        Entry<T> entry = entry(TO_SERVER, payload);
        entry.handler().handle(payload, context(player, player.server::execute));
    }

    public static boolean handlesClientbound(CustomPacketPayload payload) { return TO_CLIENT.containsKey(payload.type()); }

    private static IPayloadContext context(Player player, java.util.function.Consumer<Runnable> executor) {
        return new IPayloadContext() {
            @Override public Player player() { return player; }
            // Returns nothing in this stub, while NeoForge's enqueueWork returns a
            // CompletableFuture for the queued work.
            @Override public void enqueueWork(Runnable work) { executor.accept(work); }
        };
    }
}
