// Stand-in for Fabric API's AttachmentType, written for this project: only what the mod calls.
package net.fabricmc.fabric.api.attachment.v1;

import java.util.function.Supplier;

import net.minecraft.resources.Identifier;

public record AttachmentType<A>(Identifier identifier, Supplier<A> initializer) {
}
