/*
 * View of a debug chunk value update whose position is set as one pair.
 */
package beer.devs.nativepackets.api;

public interface DebugChunkValuePacketView extends PacketView {
    int x();
    int z();
    NativeValue update();

    void position(int x, int z);
    void update(NativeValue update);
}
