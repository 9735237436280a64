package beer.devs.nativepackets.api;

/**
 * Represents the server's code of conduct.
 */
public interface CodeOfConductPacketView extends PacketView {
    /**
     * Returns the code-of-conduct text.
     *
     * @return the code-of-conduct text
     */
    String text();

    /**
     * Sets the code-of-conduct text.
     *
     * @param text the code-of-conduct text
     */
    void text(String text);
}
