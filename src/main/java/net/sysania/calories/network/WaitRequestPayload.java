/*
 * Sends a number of hours to wait as the calories:wait_request custom packet.
 */
package net.sysania.calories.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record WaitRequestPayload(int hours) implements CustomPacketPayload {
    public static final Type<WaitRequestPayload> ID =
        new Type<>(Identifier.fromNamespaceAndPath("calories", "wait_request"));
    /**
     * The hour count is a fixed four-byte int, and the codec applies no bounds, so zero or
     * negative values decode unchanged.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, WaitRequestPayload> CODEC =
        StreamCodec.composite(
            ByteBufCodecs.INT, WaitRequestPayload::hours,
            WaitRequestPayload::new
        );
    @Override public Type<? extends CustomPacketPayload> type() { return ID; }
}
