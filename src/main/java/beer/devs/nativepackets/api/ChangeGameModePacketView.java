package beer.devs.nativepackets.api;

/**
 * Changes the client-visible game mode.
 */
public interface ChangeGameModePacketView extends PacketView {
    /**
     * Returns the replacement game mode.
     *
     * @return the game mode
     */
    NativeGameMode gameMode();
}
