/*
 * Read-only view of a command block's position, command, mode and three flags.
 */
package beer.devs.nativepackets.api;

public interface SetCommandBlockPacketView extends PacketView {
    int blockX();
    int blockY();
    int blockZ();
    String command();
    CommandBlockMode mode();
    boolean trackOutput();
    boolean conditional();
    boolean automatic();
}
