// Stand-in for Minecraft's net.minecraft.network.PacketListener: what a Connection hands its decoded
// messages to (the server's handler for each phase, or the stand-in client).
package net.minecraft.network;

public interface PacketListener {
    /** Runs on the channel's event loop with a Packet, or a PacketDecoder.Unknown on a lenient client. */
    void handle(Connection connection, Object message);

    /** Runs on the event loop once the channel has closed. */
    void onDisconnect(Connection connection);
}
