package beer.devs.nativepackets.api;

/**
 * Closes or acknowledges a container screen.
 */
public interface CloseScreenPacketView extends PacketView {
    /**
     * Returns the container id.
     *
     * @return the container id
     */
    int containerId();

    /**
     * Sets the container id.
     *
     * @param containerId the replacement container id
     */
    void containerId(int containerId);
}
