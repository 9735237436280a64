/*
 * Maps a native packet seen on a connection, in a given direction, to its PacketType.
 */
package beer.devs.nativepackets.adapterapi;

import beer.devs.nativepackets.api.PacketType;

public interface NativePacketClassifier {
    PacketType<?> classify(NativeConnectionContext connection, NativePacketDirection direction, Object nativePacket);
}
