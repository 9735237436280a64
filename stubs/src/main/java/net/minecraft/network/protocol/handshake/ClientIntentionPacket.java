// Stand-in for Minecraft's net.minecraft.network.protocol.handshake.ClientIntentionPacket.
package net.minecraft.network.protocol.handshake;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;

public record ClientIntentionPacket(int protocolVersion, String hostName, int port, ClientIntent intention)
        implements Packet {
    public static ClientIntentionPacket read(FriendlyByteBuf buf) {
        return new ClientIntentionPacket(buf.readVarInt(), buf.readUtf(255), buf.readUnsignedShort(),
                ClientIntent.byId(buf.readVarInt()));
    }

    @Override
    public void write(FriendlyByteBuf buf) {
        buf.writeVarInt(protocolVersion).writeUtf(hostName, 255).writeShort(port).writeVarInt(intention.id());
    }
}
