/*
 * Read-only command-tree view: root index, entry count and raw entries.
 */
package beer.devs.nativepackets.api;

public interface CommandsPacketView extends PacketView {
    int rootIndex();

    int entryCount();

    NativeValue entries();
}
