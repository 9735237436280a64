/*
 * View of a difficulty packet with a writable difficulty and lock flag.
 */
package beer.devs.nativepackets.api;

public interface DifficultyPacketView extends PacketView {
    NativeDifficulty difficulty();
    boolean locked();

    void difficulty(NativeDifficulty difficulty);
    void locked(boolean locked);
}
