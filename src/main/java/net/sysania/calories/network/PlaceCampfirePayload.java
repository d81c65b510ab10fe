/*
 * Wraps a single block position as the calories:place_campfire custom packet.
 */
package net.sysania.calories.network;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record PlaceCampfirePayload(BlockPos pos) implements CustomPacketPayload {
    public static final Type<PlaceCampfirePayload> ID =
        new Type<>(Identifier.fromNamespaceAndPath("calories", "place_campfire"));
    /**
     * The position goes through the block position stream codec rather than separate coordinate
     * fields. That codec packs x, y and z into one long.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, PlaceCampfirePayload> CODEC =
        StreamCodec.composite(
            BlockPos.STREAM_CODEC, PlaceCampfirePayload::pos,
            PlaceCampfirePayload::new
        );
    @Override public Type<? extends CustomPacketPayload> type() { return ID; }
}
