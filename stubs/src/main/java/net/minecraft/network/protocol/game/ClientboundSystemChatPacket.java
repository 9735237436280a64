// Stand-in for Minecraft's net.minecraft.network.protocol.game.ClientboundSystemChatPacket.
package net.minecraft.network.protocol.game;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;

public record ClientboundSystemChatPacket(Component content, boolean overlay) implements Packet {
    public static ClientboundSystemChatPacket read(FriendlyByteBuf buf) {
        return new ClientboundSystemChatPacket(buf.readComponent(), buf.readBoolean());
    }

    @Override
    public void write(FriendlyByteBuf buf) {
        buf.writeComponent(content).writeBoolean(overlay);
    }
}
