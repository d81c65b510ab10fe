/*
 * Carries three floats as one custom packet under the id calories:calories_sync: calories, maximum
 * calories and burn rate, which CODEC encodes and decodes in that order.
 */
package net.sysania.calories.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record CaloriesSyncPayload(float calories, float maxCalories, float burnRate) implements CustomPacketPayload {
    public static final Type<CaloriesSyncPayload> ID =
        new Type<>(Identifier.fromNamespaceAndPath("calories", "calories_sync"));
    /**
     * Each float is four bytes, so the body is twelve bytes. Swapping two entries would still
     * compile, but the receiver would read one value as another.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, CaloriesSyncPayload> CODEC =
        StreamCodec.composite(
            ByteBufCodecs.FLOAT, CaloriesSyncPayload::calories,
            ByteBufCodecs.FLOAT, CaloriesSyncPayload::maxCalories,
            ByteBufCodecs.FLOAT, CaloriesSyncPayload::burnRate,
            CaloriesSyncPayload::new
        );
    @Override public Type<? extends CustomPacketPayload> type() { return ID; }
}
