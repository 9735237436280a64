package beer.devs.nativepackets.api;

/**
 * Boat paddle packet view whose left and right flags are readable and writable.
 */
public interface PaddleBoatPacketView extends PacketView {
    boolean left();
    void left(boolean left);
    boolean right();
    void right(boolean right);
}
