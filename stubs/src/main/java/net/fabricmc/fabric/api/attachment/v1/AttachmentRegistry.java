// Stand-in for Fabric API's AttachmentRegistry, written for this project: only what the mod calls.
package net.fabricmc.fabric.api.attachment.v1;

import java.util.function.Consumer;
import java.util.function.Supplier;

import com.mojang.serialization.Codec;
import net.minecraft.resources.Identifier;

public final class AttachmentRegistry {
    public static <A> AttachmentType<A> create(Identifier id, Consumer<Builder<A>> configure) {
        Builder<A> builder = new Builder<>();
        configure.accept(builder);
        return new AttachmentType<>(id, builder.initializer);
    }

    public static final class Builder<A> {
        private Supplier<A> initializer;

        /**
         * The codec is ignored, so nothing is saved, while Fabric API uses it to make the
         * attachment persistent.
         */
        public Builder<A> persistent(Codec<A> codec) { return this; }

        public Builder<A> initializer(Supplier<A> initializer) {
            this.initializer = initializer;
            return this;
        }
    }
}
