/*
 * Reads every world border initialization field; setters take the two center coordinates together
 * and the old and new sizes together, while each remaining field changes alone.
 */
package beer.devs.nativepackets.api;

public interface InitializeBorderPacketView extends PacketView {

    double centerX();

    double centerZ();

    double oldSize();

    double newSize();

    long lerpDurationMillis();

    int absoluteMaxSize();

    int warningBlocks();

    int warningTimeSeconds();

    void center(double centerX, double centerZ);

    /**
     * Old and new size are always set as a pair; the lerp duration has its own setter.
     */
    void sizes(double oldSize, double newSize);

    void lerpDurationMillis(long lerpDurationMillis);

    void absoluteMaxSize(int absoluteMaxSize);

    void warningBlocks(int warningBlocks);

    void warningTimeSeconds(int warningTimeSeconds);
}
