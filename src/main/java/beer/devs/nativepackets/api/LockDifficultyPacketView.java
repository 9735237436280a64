/*
 * Read-only view of the difficulty lock flag.
 */
package beer.devs.nativepackets.api;

public interface LockDifficultyPacketView extends PacketView {

    boolean locked();
}
