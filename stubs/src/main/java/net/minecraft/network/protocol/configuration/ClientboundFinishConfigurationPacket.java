// Stand-in for Minecraft's net.minecraft.network.protocol.configuration.ClientboundFinishConfigurationPacket.
package net.minecraft.network.protocol.configuration;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;

public record ClientboundFinishConfigurationPacket() implements Packet {
    public static ClientboundFinishConfigurationPacket read(FriendlyByteBuf buf) {
        return new ClientboundFinishConfigurationPacket();
    }

    @Override
    public void write(FriendlyByteBuf buf) {
    }
}
