/*
 * A one-flag custom packet under calories:pass_time, whose codec writes the single boolean as one
 * byte.
 */
package net.sysania.calories.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Starts ({@code start = true}) or stops ({@code start = false}) passing time. */
public record PassTimePayload(boolean start) implements CustomPacketPayload {

    public static final Type<PassTimePayload> ID =
        new Type<>(Identifier.fromNamespaceAndPath("calories", "pass_time"));

    /**
     * Even with only one component, the composite codec needs the constructor reference to rebuild
     * the record after reading the flag.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, PassTimePayload> CODEC =
        StreamCodec.composite(
            ByteBufCodecs.BOOL, PassTimePayload::start,
            PassTimePayload::new
        );

    /**
     * Hands back the static ID, so every instance reports the same packet type.
     */
    @Override
    public Type<? extends CustomPacketPayload> type() {
        return ID;
    }
}
