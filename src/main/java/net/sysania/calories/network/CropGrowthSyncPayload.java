/*
 * Sends crop growth and nutrient percentages as a two-float custom packet identified by
 * calories:crop_growth_sync.
 */
package net.sysania.calories.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record CropGrowthSyncPayload(float growthPercent, float nutrientPercent) implements CustomPacketPayload {
    public static final Type<CropGrowthSyncPayload> ID =
        new Type<>(Identifier.fromNamespaceAndPath("calories", "crop_growth_sync"));
    /**
     * Fields are written and read in the listed order, growth first and then nutrients, eight
     * bytes in all. The codec rebuilds the record through its canonical constructor.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, CropGrowthSyncPayload> CODEC =
        StreamCodec.composite(
            ByteBufCodecs.FLOAT, CropGrowthSyncPayload::growthPercent,
            ByteBufCodecs.FLOAT, CropGrowthSyncPayload::nutrientPercent,
            CropGrowthSyncPayload::new);
    @Override public Type<? extends CustomPacketPayload> type() { return ID; }
}
