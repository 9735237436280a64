/*
 * Packet view holding a combat duration in ticks, readable and settable.
 */
package beer.devs.nativepackets.api;

public interface CombatEndPacketView extends PacketView {
    int durationTicks();

    void durationTicks(int durationTicks);
}
