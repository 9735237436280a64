/*
 * Read-only view of the login hello's name and an optional profile id.
 */
package beer.devs.nativepackets.api;

import java.util.UUID;

import org.jetbrains.annotations.Nullable;

public interface LoginHelloPacketView extends PacketView {

    String name();

    @Nullable UUID profileId();
}
