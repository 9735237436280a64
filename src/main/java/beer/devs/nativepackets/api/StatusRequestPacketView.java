package beer.devs.nativepackets.api;

/** Status request packet, which carries no data. */
public interface StatusRequestPacketView extends PacketView {
}
