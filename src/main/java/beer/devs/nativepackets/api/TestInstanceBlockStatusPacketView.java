/*
 * View of test block status text and an optional size, set per axis or cleared.
 */
package beer.devs.nativepackets.api;

public interface TestInstanceBlockStatusPacketView extends PacketView {
    NativeText status();
    boolean hasSize();
    int sizeX();
    int sizeY();
    int sizeZ();
    void status(NativeText value);
    void size(int x, int y, int z);
    void clearSize();
}
