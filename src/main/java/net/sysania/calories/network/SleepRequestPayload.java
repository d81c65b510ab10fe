/*
 * Sends a requested hour count as a custom packet under calories:sleep_request.
 */
package net.sysania.calories.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Request to sleep for the given number of hours. */
public record SleepRequestPayload(int hours) implements CustomPacketPayload {
    public static final Type<SleepRequestPayload> ID =
        new Type<>(Identifier.fromNamespaceAndPath("calories", "sleep_request"));
    /**
     * INT is a fixed four-byte field, so every int, including zero or negative hours, encodes at
     * the same size. The codec applies no range check, so bounds are left to the request's
     * handler.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SleepRequestPayload> CODEC =
        StreamCodec.composite(
            ByteBufCodecs.INT, SleepRequestPayload::hours,
            SleepRequestPayload::new);
    @Override public Type<? extends CustomPacketPayload> type() { return ID; }
}
