/*
 * View of a chunk position as a raw native value, replaceable.
 */
package beer.devs.nativepackets.api;

public interface UnloadChunkPacketView extends PacketView {
    NativeValue position();

    void position(NativeValue value);
}
