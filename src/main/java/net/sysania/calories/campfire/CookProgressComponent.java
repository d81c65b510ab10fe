package net.sysania.calories.campfire;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/**
 * How cooked a food item is. 0 = raw, 1 = fully cooked. Burning replaces the item, so there is
 * no separate burned state. Applied by the campfire; an item without this component reads as raw.
 */
public record CookProgressComponent(float progress) {
    public static final CookProgressComponent RAW = new CookProgressComponent(0f);

    public static final Codec<CookProgressComponent> CODEC = RecordCodecBuilder.create(instance ->
        instance.group(
            Codec.FLOAT.fieldOf("progress").forGetter(CookProgressComponent::progress)
        ).apply(instance, CookProgressComponent::new)
    );

    public static final StreamCodec<ByteBuf, CookProgressComponent> PACKET_CODEC = StreamCodec.composite(
        ByteBufCodecs.FLOAT, CookProgressComponent::progress,
        CookProgressComponent::new
    );

    public CookProgressComponent {
        // The compact constructor also runs for codec decoding, so stored values are clamped. For
        // example, 1.3 reads as 1 and -0.2 reads as 0.
        progress = Math.max(0f, Math.min(1f, progress));
    }

    public boolean isRaw() {
        return progress <= 0f;
    }

    public boolean isCooked() {
        return progress >= 1f;
    }
}
