/*
 * Read-only view of a test instance position, requested action and raw data.
 */
package beer.devs.nativepackets.api;

public interface TestInstanceActionPacketView extends PacketView {
    int blockX();
    int blockY();
    int blockZ();
    TestInstanceAction action();
    NativeValue data();
}
