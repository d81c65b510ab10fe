/*
 * Packs the body, air and feels-like temperatures and an integer trend into the
 * calories:temperature_sync custom packet.
 */
package net.sysania.calories.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Body temp, air temp, feelsLike, and trend. */
public record TemperatureSyncPayload(float bodyTemperature, float airTemperature,
                                      float feelsLikeTemperature, int trend) implements CustomPacketPayload {
    public static final Type<TemperatureSyncPayload> ID =
        new Type<>(Identifier.fromNamespaceAndPath("calories", "temperature_sync"));
    /**
     * The three floats take twelve bytes. The trend is a variable-length int, so a value of 1
     * costs one byte, while any negative value, such as -1, is sign-extended and takes five.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, TemperatureSyncPayload> CODEC =
        StreamCodec.composite(
            ByteBufCodecs.FLOAT,   TemperatureSyncPayload::bodyTemperature,
            ByteBufCodecs.FLOAT,   TemperatureSyncPayload::airTemperature,
            ByteBufCodecs.FLOAT,   TemperatureSyncPayload::feelsLikeTemperature,
            ByteBufCodecs.VAR_INT, TemperatureSyncPayload::trend,
            TemperatureSyncPayload::new);
    @Override public Type<? extends CustomPacketPayload> type() { return ID; }
}
