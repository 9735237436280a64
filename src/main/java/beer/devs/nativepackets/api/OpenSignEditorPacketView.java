package beer.devs.nativepackets.api;

/**
 * Sign-editor packet view. The block position is set as a single coordinate triple, and the
 * frontText flag is writable.
 */
public interface OpenSignEditorPacketView extends PacketView {
    int blockX();
    int blockY();
    int blockZ();
    boolean frontText();
    void position(int blockX, int blockY, int blockZ);
    void frontText(boolean frontText);
}
