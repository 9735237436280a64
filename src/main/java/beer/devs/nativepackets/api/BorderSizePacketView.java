package beer.devs.nativepackets.api;

/** Sets the world-border diameter. */
public interface BorderSizePacketView extends PacketView {
    /** Returns the border diameter. */
    double size();

    /** Sets the border diameter. */
    void size(double size);
}
