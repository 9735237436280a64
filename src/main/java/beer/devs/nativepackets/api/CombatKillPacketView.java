/*
 * Combat-kill view pairing a player id with a message, both replaceable.
 */
package beer.devs.nativepackets.api;

public interface CombatKillPacketView extends PacketView {
    int playerId();

    NativeText message();

    void playerId(int playerId);

    void message(NativeText message);
}
