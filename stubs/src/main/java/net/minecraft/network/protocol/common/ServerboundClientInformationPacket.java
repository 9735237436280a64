// Stand-in for Minecraft's net.minecraft.network.protocol.common.ServerboundClientInformationPacket.
package net.minecraft.network.protocol.common;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ClientInformation;

public record ServerboundClientInformationPacket(ClientInformation information) implements Packet {
    public static ServerboundClientInformationPacket read(FriendlyByteBuf buf) {
        return new ServerboundClientInformationPacket(ClientInformation.read(buf));
    }

    @Override
    public void write(FriendlyByteBuf buf) {
        information.write(buf);
    }
}
