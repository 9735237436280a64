/*
 * Marker view with no members; its type alone signals entering combat.
 */
package beer.devs.nativepackets.api;

public interface CombatEnterPacketView extends PacketView {
}
