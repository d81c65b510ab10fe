/*
 * Bundles two sleep floats and two state flags into the calories:sleep_sync custom packet.
 */
package net.sysania.calories.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Current sleep state: sleep, max sleep, isSleeping, isExhausted. */
public record SleepSyncPayload(float sleep, float maxSleep,
                                boolean isSleeping, boolean isExhausted) implements CustomPacketPayload {
    public static final Type<SleepSyncPayload> ID =
        new Type<>(Identifier.fromNamespaceAndPath("calories", "sleep_sync"));
    /**
     * The wire order is sleep, max sleep, the sleeping flag, then the exhausted flag: two
     * four-byte floats and two one-byte booleans, ten bytes in total. The two flags share a type,
     * so swapping their lines would compile but exchange their meanings on read.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SleepSyncPayload> CODEC =
        StreamCodec.composite(
            ByteBufCodecs.FLOAT,   SleepSyncPayload::sleep,
            ByteBufCodecs.FLOAT,   SleepSyncPayload::maxSleep,
            ByteBufCodecs.BOOL,    SleepSyncPayload::isSleeping,
            ByteBufCodecs.BOOL,    SleepSyncPayload::isExhausted,
            SleepSyncPayload::new);
    @Override public Type<? extends CustomPacketPayload> type() { return ID; }
}
