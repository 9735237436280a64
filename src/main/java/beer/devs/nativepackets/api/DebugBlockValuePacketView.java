/*
 * View of a debug block value update whose position is set as one triple.
 */
package beer.devs.nativepackets.api;

public interface DebugBlockValuePacketView extends PacketView {
    int x();
    int y();
    int z();
    NativeValue update();

    void position(int x, int y, int z);
    void update(NativeValue update);
}
