// Stand-in for Minecraft's net.minecraft.network.protocol.configuration.ServerboundFinishConfigurationPacket.
package net.minecraft.network.protocol.configuration;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;

public record ServerboundFinishConfigurationPacket() implements Packet {
    public static ServerboundFinishConfigurationPacket read(FriendlyByteBuf buf) {
        return new ServerboundFinishConfigurationPacket();
    }

    @Override
    public void write(FriendlyByteBuf buf) {
    }
}
