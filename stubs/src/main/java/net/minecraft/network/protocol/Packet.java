// Stand-in for Minecraft's net.minecraft.network.protocol.Packet: one packet that knows its own body
// encoding; the packet id comes from the ConnectionProtocol table of the phase it is sent in.
package net.minecraft.network.protocol;

import net.minecraft.network.FriendlyByteBuf;

public interface Packet {
    /** Writes the body, without the packet id. */
    void write(FriendlyByteBuf buf);
}
