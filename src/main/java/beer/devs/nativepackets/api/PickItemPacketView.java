package beer.devs.nativepackets.api;

/**
 * Read-only view that exposes a single slot number.
 */
public interface PickItemPacketView extends PacketView {
    int slot();
}
