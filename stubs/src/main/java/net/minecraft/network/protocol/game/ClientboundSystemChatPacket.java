// Stand-in for Minecraft's ClientboundSystemChatPacket, written for this project: a message for
// the chat or, as an overlay, above the hotbar.
package net.minecraft.network.protocol.game;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;

public record ClientboundSystemChatPacket(Component content, boolean overlay) implements Packet<ClientGamePacketListener> {
}
