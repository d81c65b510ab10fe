/*
 * Carries current and maximum thirst as two floats in the calories:thirst_sync custom packet.
 */
package net.sysania.calories.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record ThirstSyncPayload(float thirst, float maxThirst) implements CustomPacketPayload {
    public static final Type<ThirstSyncPayload> ID =
        new Type<>(Identifier.fromNamespaceAndPath("calories", "thirst_sync"));
    /**
     * Encoding follows argument order, thirst then max thirst, for eight bytes. Decoding reads the
     * same order back and passes both values to the record constructor.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ThirstSyncPayload> CODEC =
        StreamCodec.composite(
            ByteBufCodecs.FLOAT, ThirstSyncPayload::thirst,
            ByteBufCodecs.FLOAT, ThirstSyncPayload::maxThirst,
            ThirstSyncPayload::new
        );
    @Override public Type<? extends CustomPacketPayload> type() { return ID; }
}
