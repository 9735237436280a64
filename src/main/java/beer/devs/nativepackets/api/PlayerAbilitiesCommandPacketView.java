package beer.devs.nativepackets.api;

/**
 * Read-only view of a single flying flag.
 */
public interface PlayerAbilitiesCommandPacketView extends PacketView {
    boolean flying();
}
