package beer.devs.nativepackets.api;

/**
 * Changes the client-visible world difficulty.
 */
public interface ChangeDifficultyPacketView extends PacketView {
    /**
     * Returns the replacement difficulty.
     *
     * @return the difficulty
     */
    NativeDifficulty difficulty();
}
