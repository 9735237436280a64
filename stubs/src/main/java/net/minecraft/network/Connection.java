/*
 * Stand-in for Minecraft's net.minecraft.network.Connection: the "packet_handler" at the tail of a
 * player channel, holding its phase, player and send methods.
 *
 * Pipeline of a server-side player channel, head to tail (names as in Minecraft):
 *   "splitter"       Varint21FrameDecoder          bytes -> frames (VarInt length removed)
 *   "decoder"        PacketDecoder                 frame -> Packet, by the inbound phase's ids
 *   "prepender"      Varint21LengthFieldPrepender  frame -> VarInt length + frame
 *   "via-encoder"    only with --via: ViaVersion's pass-through stage (Via.getManager().getInjector()
 *                    .getEncoderName()); bytes written from its context skip nothing but the prepender
 *   "encoder"        PacketEncoder                 Packet -> frame (id + body), by the outbound phase's ids;
 *                    a ByteBuf written from the encoder's context (or before it) is a raw frame
 *   "unbundler"      PacketBundleUnpacker          ClientboundBundlePacket -> delimiter, children, delimiter
 *   "packet_handler" Connection (this class)
 * The phases live in the channel attributes ConnectionProtocol.INBOUND / OUTBOUND, which the decoder and
 * encoder read for every packet; setupInboundProtocol / setupOutboundProtocol change them on the event
 * loop. Flow: HANDSHAKING -> LOGIN -> CONFIGURATION -> PLAY.
 *
 * Reaching connections and players:
 *   MinecraftServer.getServer().getConnection()   -> ServerConnectionListener
 *       .getChannels()     the listening server channels (ChannelFuture), whose pipeline accepts children
 *       .getConnections()  every live Connection (synchronized list)
 *   ((CraftPlayer) bukkitPlayer).getHandle()      -> ServerPlayer; serverPlayer.connection -> Connection
 *   connection.getPlayer()                        -> ServerPlayer once in play (null before)
 *   MinecraftServer.getServer().getPlayerList()   -> the ServerPlayers in play
 */
package net.minecraft.network;

import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.SimpleChannelInboundHandler;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.ClientboundDisconnectPacket;
import net.minecraft.network.protocol.login.ClientboundLoginDisconnectPacket;
import net.minecraft.server.level.ClientInformation;
import net.minecraft.server.level.ServerPlayer;

import java.util.logging.Level;
import java.util.logging.Logger;

public final class Connection extends SimpleChannelInboundHandler<Object> {
    private static final Logger LOGGER = Logger.getLogger("Minecraft");

    public final Channel channel;
    private final PacketListener packetListener;
    private volatile ServerPlayer player;
    private volatile int clientProtocol = -1;
    private volatile ClientInformation clientInformation;

    public Connection(Channel channel, PacketListener packetListener) {
        this.channel = channel;
        this.packetListener = packetListener;
        channel.attr(ConnectionProtocol.INBOUND).set(ConnectionProtocol.HANDSHAKING);
        channel.attr(ConnectionProtocol.OUTBOUND).set(ConnectionProtocol.HANDSHAKING);
    }

    /** Adds splitter, decoder, prepender, encoder and, on the sending side of bundles, unbundler. */
    public static void configureSerialization(ChannelPipeline pipeline, PacketFlow receiving, boolean lenient) {
        pipeline.addLast("splitter", new Varint21FrameDecoder())
                .addLast("decoder", new PacketDecoder(receiving, lenient))
                .addLast("prepender", new Varint21LengthFieldPrepender())
                .addLast("encoder", new PacketEncoder(receiving.getOpposite()));
        if (receiving == PacketFlow.SERVERBOUND) pipeline.addLast("unbundler", new PacketBundleUnpacker());
    }

    @Override
    protected void channelRead0(ChannelHandlerContext ctx, Object message) {
        packetListener.handle(this, message);
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        super.channelInactive(ctx);
        packetListener.onDisconnect(this);
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
        LOGGER.log(Level.WARNING, "Closing connection " + channel.remoteAddress() + ": " + cause, cause);
        ctx.close();
    }

    public ConnectionProtocol getInboundProtocol() { return channel.attr(ConnectionProtocol.INBOUND).get(); }
    public ConnectionProtocol getOutboundProtocol() { return channel.attr(ConnectionProtocol.OUTBOUND).get(); }

    public void setupInboundProtocol(ConnectionProtocol protocol) {
        channel.attr(ConnectionProtocol.INBOUND).set(protocol);
    }

    public void setupOutboundProtocol(ConnectionProtocol protocol) {
        channel.attr(ConnectionProtocol.OUTBOUND).set(protocol);
    }

    public PacketListener getPacketListener() { return packetListener; }
    public ServerPlayer getPlayer() { return player; }
    public void setPlayer(ServerPlayer player) { this.player = player; }

    /** The protocol version the client gave in its handshake, or -1 before it. */
    public int getClientProtocol() { return clientProtocol; }
    public void setClientProtocol(int protocol) { this.clientProtocol = protocol; }
    public ClientInformation getClientInformation() { return clientInformation; }
    public void setClientInformation(ClientInformation information) { this.clientInformation = information; }

    public boolean isConnected() {
        return channel.isOpen();
    }

    /** Writes and flushes from any thread; the encoder uses the outbound phase current at encoding. */
    public ChannelFuture send(Packet packet) {
        return send(packet, true);
    }

    public ChannelFuture send(Packet packet, boolean flush) {
        return flush ? channel.writeAndFlush(packet) : channel.write(packet);
    }

    /** Sends the disconnect packet of the current phase, then closes. */
    public void disconnect(Component reason) {
        final Packet packet = switch (getOutboundProtocol()) {
            case LOGIN -> new ClientboundLoginDisconnectPacket(reason);
            case CONFIGURATION, PLAY -> new ClientboundDisconnectPacket(reason);
            case HANDSHAKING -> null;
        };
        if (packet == null || !channel.isActive()) {
            channel.close();
            return;
        }
        channel.writeAndFlush(packet).addListener(ignored -> channel.close());
    }

    @Override
    public String toString() {
        return "Connection[" + channel.remoteAddress() + ", " + getInboundProtocol()
                + (player == null ? "" : ", " + player.getScoreboardName()) + "]";
    }
}
