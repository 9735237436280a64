package beer.devs.nativepackets.adapter.v1_21_8;

import io.netty.channel.Channel;
import net.minecraft.server.network.ServerConnectionListener;
import org.bukkit.craftbukkit.v1_21_R5.entity.CraftPlayer;

/** Where the adapter reaches into the running server: its connection listener and players. */
final class ServerHooks {
    /** Minecraft's names for the packet encoder and the connection at the pipeline's tail. */
    static final String ENCODER = "encoder";
    static final String PACKET_HANDLER = "packet_handler";

    private ServerHooks() {}

    static void verify() {
        connectionListener();
    }

    static ServerConnectionListener connectionListener() {
        final ServerConnectionListener listener = PlatformAccess.server().getConnection();
        if (listener == null) throw new IllegalStateException("The Minecraft server has no connection listener");
        return listener;
    }

    /** The channel of a player's connection, or null when the object is no server player. */
    static Channel channel(final Object platformPlayer) {
        return platformPlayer instanceof CraftPlayer player ? player.getHandle().connection.channel : null;
    }
}
