/*
 * Read-only view of an entity interaction: target id, action, optional hand, secondary-action
 * flag, and an interaction point given as three doubles plus a presence flag.
 */
package beer.devs.nativepackets.api;

import org.jetbrains.annotations.Nullable;

public interface InteractEntityPacketView extends PacketView {

    int entityId();

    EntityInteractionAction action();

    /**
     * Nullable, so callers must handle a missing hand.
     */
    @Nullable InteractionHand hand();

    boolean usingSecondaryAction();

    boolean hasInteractionPoint();

    double interactionX();

    double interactionY();

    double interactionZ();
}
