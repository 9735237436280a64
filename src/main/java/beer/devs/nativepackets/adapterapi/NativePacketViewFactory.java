/*
 * Builds typed PacketView wrappers over native packets for one PacketType, and turns an edited
 * view back into the packet to forward. create opens a view, finish yields the packet, and
 * invalidate ends the view. checkpoint and restore are optional: checkpoint defaults to null and
 * restore throws.
 */
package beer.devs.nativepackets.adapterapi;

import beer.devs.nativepackets.api.PacketType;
import beer.devs.nativepackets.api.PacketView;

public interface NativePacketViewFactory<V extends PacketView> {
    PacketType<V> packetType();
    Class<V> viewType();
    V create(Object nativePacket, PacketType<V> type, NativePacketViewContext context);
    default Object checkpoint(V view) { return null; }
    default V restore(Object nativePacket, PacketType<V> type, NativePacketViewContext context, Object checkpoint) {
        throw new UnsupportedOperationException("This view factory does not support patch checkpoints");
    }
    /** Returns the packet to forward. */
    Object finish(V view);
    void invalidate(V view);
}
