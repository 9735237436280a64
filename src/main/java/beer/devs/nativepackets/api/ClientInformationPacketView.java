/*
 * Read-only view of client settings: language, view distance, chat options, model customisation,
 * main arm, text filtering, listing and a particle status that may be null.
 */
package beer.devs.nativepackets.api;

import org.jetbrains.annotations.Nullable;

public interface ClientInformationPacketView extends PacketView {
    String language();

    int viewDistance();

    ClientChatVisibility chatVisibility();

    boolean chatColors();

    int modelCustomisation();

    ClientMainArm mainArm();

    boolean textFilteringEnabled();

    boolean allowsListing();

    boolean hasParticleStatus();

    @Nullable ClientParticleStatus particleStatus();
}
