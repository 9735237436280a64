/*
 * Read-only view of a login packet that exposes player id, limits and gameplay flags, with levels
 * and spawn info held as opaque native values.
 */
package beer.devs.nativepackets.api;

import org.jetbrains.annotations.NotNull;

public interface LoginPacketView extends PacketView {

    int playerId();

    boolean hardcore();

    @NotNull
    NativeValue levels();

    int maxPlayers();

    int chunkRadius();

    int simulationDistance();

    boolean reducedDebugInfo();

    boolean showDeathScreen();

    boolean limitedCrafting();

    @NotNull
    NativeValue spawnInfo();

    boolean enforcesSecureChat();
}
