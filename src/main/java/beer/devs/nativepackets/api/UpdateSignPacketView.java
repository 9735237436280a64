/*
 * View of a sign edit: block position set in one call, a front-or-back side flag, and lines read
 * or written by index.
 */
package beer.devs.nativepackets.api;

public interface UpdateSignPacketView extends PacketView {
    int blockX();

    int blockY();

    int blockZ();

    void position(int x, int y, int z);

    boolean frontText();

    void frontText(boolean value);

    /** Returns the number of sign lines. */
    int lineCount();

    String line(int index);

    void line(int index, String value);
}
