/*
 * Login hello packet view whose server id, public key bytes, challenge bytes and authenticate flag
 * each have a getter and a matching setter; the string and byte arrays are marked non-null.
 */
package beer.devs.nativepackets.api;

import org.jetbrains.annotations.NotNull;

public interface LoginHelloResponsePacketView extends PacketView {

    @NotNull
    String serverId();

    void serverId(@NotNull String serverId);

    byte @NotNull [] publicKey();

    void publicKey(byte @NotNull [] publicKey);

    byte @NotNull [] challenge();

    void challenge(byte @NotNull [] challenge);

    boolean authenticate();

    void authenticate(boolean authenticate);
}
