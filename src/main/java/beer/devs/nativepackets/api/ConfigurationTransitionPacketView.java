package beer.devs.nativepackets.api;

/** Signals transition into configuration. */
public interface ConfigurationTransitionPacketView extends PacketView {
}
