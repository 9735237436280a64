/*
 * Marker view with no members, so only its type carries meaning.
 */
package beer.devs.nativepackets.api;

public interface ChunkBatchStartPacketView extends PacketView {
}
