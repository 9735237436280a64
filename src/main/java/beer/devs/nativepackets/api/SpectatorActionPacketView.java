package beer.devs.nativepackets.api;

/**
 * Read-only view. Target presence and target id are reported separately.
 */
public interface SpectatorActionPacketView extends PacketView {
    /** Returns whether the action has a target entity. */
    boolean hasTargetEntity();

    /** Returns the target entity id. */
    int targetEntityId();
}
