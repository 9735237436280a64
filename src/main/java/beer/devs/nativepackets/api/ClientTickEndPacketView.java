package beer.devs.nativepackets.api;

/** Signals serverbound client-tick completion. */
public interface ClientTickEndPacketView extends PacketView {
}
