package beer.devs.nativepackets.api;

/**
 * Displays an action-bar message.
 */
public interface ActionBarPacketView extends PacketView {
    /**
     * Returns the action-bar message.
     *
     * @return the action-bar message
     */
    NativeText message();

    /**
     * Sets the action-bar message.
     *
     * @param message the action-bar message
     */
    void message(NativeText message);
}
