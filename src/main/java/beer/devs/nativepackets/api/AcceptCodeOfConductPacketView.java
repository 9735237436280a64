package beer.devs.nativepackets.api;

/**
 * Accepts the server code of conduct.
 */
public interface AcceptCodeOfConductPacketView extends PacketView {
}
