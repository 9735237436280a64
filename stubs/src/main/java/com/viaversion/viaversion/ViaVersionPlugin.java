// Stand-in for the ViaVersion plug-in (API 5), present only when the server starts with --via. It
// reports each client's protocol as the client announced it in its handshake, and puts a pass-through
// encoder stage named "via-encoder" between the packet encoder and the prepender. It translates nothing.
package com.viaversion.viaversion;

import com.viaversion.viaversion.api.Via;
import com.viaversion.viaversion.api.ViaAPI;
import com.viaversion.viaversion.api.ViaManager;
import com.viaversion.viaversion.api.platform.ViaInjector;
import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToMessageEncoder;
import net.minecraft.server.MinecraftServer;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

import java.util.List;
import java.util.UUID;

public final class ViaVersionPlugin extends JavaPlugin implements ViaAPI<Player>, ViaManager, ViaInjector {
    public static final String ENCODER_NAME = "via-encoder";
    public static final PluginDescriptionFile DESCRIPTION =
            new PluginDescriptionFile("ViaVersion", "5.4.2-stand-in", ViaVersionPlugin.class.getName());

    @ChannelHandler.Sharable
    private static final class PassThroughEncoder extends MessageToMessageEncoder<ByteBuf> {
        @Override
        protected void encode(ChannelHandlerContext ctx, ByteBuf frame, List<Object> out) {
            out.add(frame.retain());
        }
    }

    private static final ChannelHandler ENCODER = new PassThroughEncoder();

    /** Typed as JavaPlugin so callers never need this class unless --via is given. */
    public static JavaPlugin create() {
        final var plugin = new ViaVersionPlugin();
        Via.init(plugin, plugin);
        return plugin;
    }

    public static ChannelHandler encoder() {
        return ENCODER;
    }

    @Override
    public int majorVersion() {
        return 5;
    }

    @Override
    public int getPlayerVersion(UUID player) {
        for (var online : MinecraftServer.getServer().getPlayerList()) {
            if (online.getUUID().equals(player)) return online.connection.getClientProtocol();
        }
        return -1;
    }

    @Override
    public ViaInjector getInjector() {
        return this;
    }

    @Override
    public String getEncoderName() {
        return ENCODER_NAME;
    }
}
