/*
 * Builds the array of view factories that the adapter returns from packetViewFactories. The bundle
 * factory comes first and is the very instance passed in, which the adapter owns. Every other
 * entry is a new ViewFactory that pairs a PacketType with the native packet class it casts to and
 * the view constructor it calls. Several types share one native class and one constructor, such as
 * the configuration and play entries for keep-alive, disconnect and client information; they
 * differ only in the PacketType handed to the view. Each call builds fresh factories, so the
 * bundles object is the only thing two calls have in common.
 */
package beer.devs.nativepackets.adapter.v1_21_8;

import beer.devs.nativepackets.adapterapi.NativePacketViewFactory;
import beer.devs.nativepackets.api.PacketTypes;

import net.minecraft.network.protocol.common.ClientboundDisconnectPacket;
import net.minecraft.network.protocol.common.ClientboundKeepAlivePacket;
import net.minecraft.network.protocol.common.ServerboundClientInformationPacket;
import net.minecraft.network.protocol.common.ServerboundKeepAlivePacket;
import net.minecraft.network.protocol.configuration.ClientboundFinishConfigurationPacket;
import net.minecraft.network.protocol.configuration.ServerboundFinishConfigurationPacket;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.network.protocol.game.ClientboundEntityPositionSyncPacket;
import net.minecraft.network.protocol.game.ClientboundLoginPacket;
import net.minecraft.network.protocol.game.ClientboundMoveEntityPacket;
import net.minecraft.network.protocol.game.ClientboundRemoveEntitiesPacket;
import net.minecraft.network.protocol.game.ClientboundRotateHeadPacket;
import net.minecraft.network.protocol.game.ClientboundSetEntityDataPacket;
import net.minecraft.network.protocol.game.ClientboundSetEquipmentPacket;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.network.protocol.game.ClientboundTeleportEntityPacket;
import net.minecraft.network.protocol.game.ServerboundChatPacket;
import net.minecraft.network.protocol.handshake.ClientIntentionPacket;
import net.minecraft.network.protocol.login.ClientboundLoginDisconnectPacket;
import net.minecraft.network.protocol.login.ClientboundLoginFinishedPacket;
import net.minecraft.network.protocol.login.ServerboundHelloPacket;
import net.minecraft.network.protocol.login.ServerboundLoginAcknowledgedPacket;

/**
 * One view factory for each packet type the server's protocol has, the types PacketClassifier maps
 * its packets to; the plug-in reports exactly these as supported.
 */
final class ViewFactories {
    /**
     * Only the static all method is used; nothing creates an instance of this class.
     */
    private ViewFactories() {}

    /**
     * A new array is returned on each call, so a caller that reorders or replaces its entries does
     * not change what the next call returns.
     */
    static NativePacketViewFactory<?>[] all(final BundleViewFactory bundles) {
        // Each native class must be the class, or a superclass, of every packet classified as that
        // type, because ViewFactory.create casts the packet to it before building the view. For
        // example, a ClientboundMoveEntityPacket.PosRot classified as
        // MOVE_ENTITY_POSITION_ROTATION is cast to PosRot and passed, together with that type, to
        // EntityViews.MoveEntity::new. The Pos and Rot entries use that same constructor, and each
        // receives its own type alongside the packet.
        return new NativePacketViewFactory<?>[] {
            bundles,
            ViewFactory.of(PacketTypes.HANDSHAKE_INTENTION, ClientIntentionPacket.class, ConnectionViews.Handshake::new),
            ViewFactory.of(PacketTypes.LOGIN_HELLO, ServerboundHelloPacket.class, ConnectionViews.LoginHello::new),
            ViewFactory.of(PacketTypes.LOGIN_ACKNOWLEDGED, ServerboundLoginAcknowledgedPacket.class, ConnectionViews.Signal::new),
            ViewFactory.of(PacketTypes.LOGIN_FINISHED, ClientboundLoginFinishedPacket.class, ConnectionViews.LoginFinished::new),
            ViewFactory.of(PacketTypes.LOGIN_DISCONNECT, ClientboundLoginDisconnectPacket.class, ChatViews.LoginDisconnect::new),
            ViewFactory.of(PacketTypes.CONFIGURATION_CLIENT_INFORMATION, ServerboundClientInformationPacket.class,
                    ConnectionViews.ClientInformationView::new),
            ViewFactory.of(PacketTypes.CLIENT_INFORMATION, ServerboundClientInformationPacket.class,
                    ConnectionViews.ClientInformationView::new),
            ViewFactory.of(PacketTypes.CONFIGURATION_FINISHED, ServerboundFinishConfigurationPacket.class, ConnectionViews.Signal::new),
            ViewFactory.of(PacketTypes.FINISH_CONFIGURATION, ClientboundFinishConfigurationPacket.class, ConnectionViews.Signal::new),
            ViewFactory.of(PacketTypes.CONFIGURATION_KEEP_ALIVE, ClientboundKeepAlivePacket.class, ConnectionViews.KeepAlive::new),
            ViewFactory.of(PacketTypes.KEEP_ALIVE, ClientboundKeepAlivePacket.class, ConnectionViews.KeepAlive::new),
            ViewFactory.of(PacketTypes.CONFIGURATION_KEEP_ALIVE_RESPONSE, ServerboundKeepAlivePacket.class,
                    ConnectionViews.KeepAliveResponse::new),
            ViewFactory.of(PacketTypes.KEEP_ALIVE_RESPONSE, ServerboundKeepAlivePacket.class, ConnectionViews.KeepAliveResponse::new),
            ViewFactory.of(PacketTypes.CONFIGURATION_DISCONNECT, ClientboundDisconnectPacket.class, ChatViews.Disconnect::new),
            ViewFactory.of(PacketTypes.DISCONNECT, ClientboundDisconnectPacket.class, ChatViews.Disconnect::new),
            ViewFactory.of(PacketTypes.LOGIN, ClientboundLoginPacket.class, ConnectionViews.Login::new),
            ViewFactory.of(PacketTypes.SYSTEM_CHAT, ClientboundSystemChatPacket.class, ChatViews.SystemChat::new),
            ViewFactory.of(PacketTypes.CHAT, ServerboundChatPacket.class, ChatViews.Chat::new),
            ViewFactory.of(PacketTypes.ADD_ENTITY, ClientboundAddEntityPacket.class, EntityViews.AddEntity::new),
            ViewFactory.of(PacketTypes.REMOVE_ENTITIES, ClientboundRemoveEntitiesPacket.class, EntityViews.RemoveEntities::new),
            ViewFactory.of(PacketTypes.TELEPORT_ENTITY, ClientboundTeleportEntityPacket.class, EntityViews.TeleportEntity::new),
            ViewFactory.of(PacketTypes.MOVE_ENTITY_POSITION, ClientboundMoveEntityPacket.Pos.class, EntityViews.MoveEntity::new),
            ViewFactory.of(PacketTypes.MOVE_ENTITY_POSITION_ROTATION, ClientboundMoveEntityPacket.PosRot.class,
                    EntityViews.MoveEntity::new),
            ViewFactory.of(PacketTypes.ROTATE_ENTITY, ClientboundMoveEntityPacket.Rot.class, EntityViews.MoveEntity::new),
            ViewFactory.of(PacketTypes.ROTATE_HEAD, ClientboundRotateHeadPacket.class, EntityViews.RotateHead::new),
            ViewFactory.of(PacketTypes.ENTITY_METADATA, ClientboundSetEntityDataPacket.class, EntityViews.Metadata::new),
            ViewFactory.of(PacketTypes.ENTITY_EQUIPMENT, ClientboundSetEquipmentPacket.class, EntityViews.Equipment::new),
            ViewFactory.of(PacketTypes.ENTITY_POSITION_SYNC, ClientboundEntityPositionSyncPacket.class, EntityViews.PositionSync::new),
        };
    }
}
