package beer.devs.nativepackets.api;

/**
 * Ping packet view whose integer id can be read and replaced.
 */
public interface PingPacketView extends PacketView {
    int id();
    void id(int id);
}
