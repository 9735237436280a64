/*
 * Read-only view of a test block's position, mode and message text.
 */
package beer.devs.nativepackets.api;

public interface SetTestBlockPacketView extends PacketView {
    int blockX();
    int blockY();
    int blockZ();
    TestBlockMode mode();
    String message();
}
