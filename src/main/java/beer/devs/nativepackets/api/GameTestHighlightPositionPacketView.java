/*
 * Reads an absolute and a relative block position; each setter replaces all three ints of one
 * position together.
 */
package beer.devs.nativepackets.api;

public interface GameTestHighlightPositionPacketView extends PacketView {

    int absoluteX();

    int absoluteY();

    int absoluteZ();

    int relativeX();

    int relativeY();

    int relativeZ();

    void absolutePosition(int x, int y, int z);

    void relativePosition(int x, int y, int z);
}
