// Stand-in for Minecraft's net.minecraft.network.protocol.login.ServerboundLoginAcknowledgedPacket.
package net.minecraft.network.protocol.login;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;

public record ServerboundLoginAcknowledgedPacket() implements Packet {
    public static ServerboundLoginAcknowledgedPacket read(FriendlyByteBuf buf) {
        return new ServerboundLoginAcknowledgedPacket();
    }

    @Override
    public void write(FriendlyByteBuf buf) {
    }
}
