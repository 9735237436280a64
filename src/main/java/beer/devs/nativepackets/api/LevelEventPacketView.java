/*
 * Reads a level event's id, position, data and global flag; position has no setter, so only the
 * other three can change.
 */
package beer.devs.nativepackets.api;

public interface LevelEventPacketView extends PacketView {

    int eventId();

    NativeValue position();

    int data();

    boolean global();

    void eventId(int eventId);

    void data(int data);

    void global(boolean global);
}
