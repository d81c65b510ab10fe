/*
 * Pairs the two sleep values with a packet id and an eight-byte codec, so the network layer can
 * route the packet and rebuild it.
 */
package net.sysania.calories.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Asks the client to open the sleep screen with the current and maximum sleep values. */
public record OpenSleepScreenPayload(float currentSleep, float maxSleep) implements CustomPacketPayload {
    /**
     * The receiving side uses this id to pick the codec, so it must differ from every other
     * payload id in the calories namespace.
     */
    public static final Type<OpenSleepScreenPayload> ID =
        new Type<>(Identifier.fromNamespaceAndPath("calories", "open_sleep_screen"));
    public static final StreamCodec<RegistryFriendlyByteBuf, OpenSleepScreenPayload> CODEC =
        StreamCodec.composite(
            ByteBufCodecs.FLOAT, OpenSleepScreenPayload::currentSleep,
            ByteBufCodecs.FLOAT, OpenSleepScreenPayload::maxSleep,
            OpenSleepScreenPayload::new);
    /**
     * Returning the shared ID ties every instance to the codec registered under it.
     */
    @Override public Type<? extends CustomPacketPayload> type() { return ID; }
}
