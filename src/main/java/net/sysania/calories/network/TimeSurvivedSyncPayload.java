/*
 * Wraps a single float hour count as the calories:time_survived_sync custom packet.
 */
package net.sysania.calories.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record TimeSurvivedSyncPayload(float totalGameHours) implements CustomPacketPayload {
    public static final Type<TimeSurvivedSyncPayload> ID =
        new Type<>(Identifier.fromNamespaceAndPath("calories", "time_survived_sync"));
    /**
     * A float holds about seven significant digits, so at one million hours the smallest step is
     * 0.0625 hours. The value goes on the wire as four bytes.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, TimeSurvivedSyncPayload> CODEC =
        StreamCodec.composite(ByteBufCodecs.FLOAT, TimeSurvivedSyncPayload::totalGameHours,
            TimeSurvivedSyncPayload::new);
    @Override public Type<? extends CustomPacketPayload> type() { return ID; }
}
