// Stand-in for Minecraft's net.minecraft.network.protocol.login.ServerboundHelloPacket.
package net.minecraft.network.protocol.login;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;

import java.util.UUID;

public record ServerboundHelloPacket(String name, UUID profileId) implements Packet {
    public static ServerboundHelloPacket read(FriendlyByteBuf buf) {
        return new ServerboundHelloPacket(buf.readUtf(16), buf.readUUID());
    }

    @Override
    public void write(FriendlyByteBuf buf) {
        buf.writeUtf(name, 16).writeUUID(profileId);
    }
}
