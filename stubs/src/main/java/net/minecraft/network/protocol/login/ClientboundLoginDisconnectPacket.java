// Stand-in for Minecraft's net.minecraft.network.protocol.login.ClientboundLoginDisconnectPacket. In
// the login phase the reason travels as JSON text; a plain text component is a JSON string.
package net.minecraft.network.protocol.login;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;

public record ClientboundLoginDisconnectPacket(Component reason) implements Packet {
    public static ClientboundLoginDisconnectPacket read(FriendlyByteBuf buf) {
        final String json = buf.readUtf(262144);
        final String text = json.length() >= 2 && json.startsWith("\"") && json.endsWith("\"")
                ? json.substring(1, json.length() - 1).replace("\\\"", "\"").replace("\\\\", "\\")
                : json;
        return new ClientboundLoginDisconnectPacket(Component.literal(text));
    }

    @Override
    public void write(FriendlyByteBuf buf) {
        buf.writeUtf("\"" + reason.text().replace("\\", "\\\\").replace("\"", "\\\"") + "\"", 262144);
    }
}
