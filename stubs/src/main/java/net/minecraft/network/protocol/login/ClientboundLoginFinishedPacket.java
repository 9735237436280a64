// Stand-in for Minecraft's net.minecraft.network.protocol.login.ClientboundLoginFinishedPacket. The
// game profile is its id and name; the stand-in sends no profile properties (an empty list).
package net.minecraft.network.protocol.login;

import io.netty.handler.codec.DecoderException;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;

import java.util.UUID;

public record ClientboundLoginFinishedPacket(UUID profileId, String name) implements Packet {
    public static ClientboundLoginFinishedPacket read(FriendlyByteBuf buf) {
        final var packet = new ClientboundLoginFinishedPacket(buf.readUUID(), buf.readUtf(16));
        if (buf.readVarInt() != 0) throw new DecoderException("Profile properties are not modelled");
        return packet;
    }

    @Override
    public void write(FriendlyByteBuf buf) {
        buf.writeUUID(profileId).writeUtf(name, 16).writeVarInt(0);
    }
}
