/*
 * Read-only view of a minecart's entity id, command text and output-tracking flag.
 */
package beer.devs.nativepackets.api;

public interface SetCommandMinecartPacketView extends PacketView {
    int entityId();
    String command();
    boolean trackOutput();
}
