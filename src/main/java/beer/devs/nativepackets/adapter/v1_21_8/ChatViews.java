/*
 * Typed views over four packets: outgoing system chat, incoming player chat, play-phase disconnect
 * and login disconnect, all built on NativeView. Getters read fields from packet() and convert
 * them, with Text wrapping the server's components as NativeText. Setters never change a packet in
 * place: each builds a new packet from the new value plus the fields it keeps from the current
 * packet, then passes it to update. The player chat view has no setters and only exposes the
 * message, time and salt.
 */
package beer.devs.nativepackets.adapter.v1_21_8;

import beer.devs.nativepackets.adapterapi.NativePacketViewContext;
import beer.devs.nativepackets.api.ChatPacketView;
import beer.devs.nativepackets.api.DisconnectPacketView;
import beer.devs.nativepackets.api.LoginDisconnectPacketView;
import beer.devs.nativepackets.api.NativeText;
import beer.devs.nativepackets.api.NativeValue;
import beer.devs.nativepackets.api.PacketType;
import beer.devs.nativepackets.api.SystemChatPacketView;

import net.minecraft.network.protocol.common.ClientboundDisconnectPacket;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.network.protocol.game.ServerboundChatPacket;
import net.minecraft.network.protocol.login.ClientboundLoginDisconnectPacket;

import java.time.Instant;

/** Typed views of the chat and disconnect packets. */
final class ChatViews {
    private ChatViews() {}

    static final class SystemChat extends NativeView<ClientboundSystemChatPacket> implements SystemChatPacketView {
        SystemChat(final ClientboundSystemChatPacket packet, final PacketType<?> type,
                final NativePacketViewContext context) {
            super(packet, type, context);
        }

        @Override public NativeText message() { return new Text(packet().content()); }
        @Override public boolean overlay() { return packet().overlay(); }

        @Override
        public void message(final NativeText value) {
            // The new packet keeps the current overlay flag, so changing the text leaves overlay
            // as it was; Text.component converts the NativeText back to the server's form.
            update(new ClientboundSystemChatPacket(Text.component(value), packet().overlay()));
        }

        @Override
        public void overlay(final boolean value) {
            // Likewise keeps the current content and changes only the overlay flag.
            update(new ClientboundSystemChatPacket(packet().content(), value));
        }
    }

    /**
     * The server's chat packet keeps the message, time and salt; its client never signs, so there is
     * no signature, and the last-seen acknowledgements it skips on reading are not kept.
     */
    static final class Chat extends NativeView<ServerboundChatPacket> implements ChatPacketView {
        Chat(final ServerboundChatPacket packet, final PacketType<?> type, final NativePacketViewContext context) {
            super(packet, type, context);
        }

        @Override public String message() { return packet().message(); }
        /**
         * The packet holds epoch milliseconds; e.g. 1000 becomes one second after the epoch.
         */
        @Override public Instant timestamp() { return Instant.ofEpochMilli(packet().timeStamp()); }
        @Override public long salt() { return packet().salt(); }

        @Override
        public NativeValue signature() {
            // Called like every other accessor here before answering, though its value is not
            // used; the result is null on every call.
            packet();
            return null;
        }

        @Override
        public NativeValue lastSeenMessages() {
            // Unlike signature, which returns null, this throws UnsupportedOperationException on
            // every call, so callers must not treat the field as merely absent.
            packet();
            throw new UnsupportedOperationException("The server's chat packet keeps no last-seen messages");
        }
    }

    static final class Disconnect extends NativeView<ClientboundDisconnectPacket> implements DisconnectPacketView {
        Disconnect(final ClientboundDisconnectPacket packet, final PacketType<?> type,
                final NativePacketViewContext context) {
            super(packet, type, context);
        }

        @Override public NativeText reason() { return new Text(packet().reason()); }
        /**
         * The play-phase packet takes only the reason, so the new packet is built from the
         * converted text alone.
         */
        @Override public void reason(final NativeText reason) { update(new ClientboundDisconnectPacket(Text.component(reason))); }
    }

    static final class LoginDisconnect extends NativeView<ClientboundLoginDisconnectPacket>
            implements LoginDisconnectPacketView {
        LoginDisconnect(final ClientboundLoginDisconnectPacket packet, final PacketType<?> type,
                final NativePacketViewContext context) {
            super(packet, type, context);
        }

        @Override public NativeText reason() { return new Text(packet().reason()); }

        @Override
        public void reason(final NativeText reason) {
            // Login and play disconnects are separate packet classes, so this view rebuilds its
            // own kind and never the play-phase one.
            update(new ClientboundLoginDisconnectPacket(Text.component(reason)));
        }
    }
}
