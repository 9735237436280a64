/*
 * View of a cooldown packet with writable group and tick count.
 */
package beer.devs.nativepackets.api;

public interface CooldownPacketView extends PacketView {
    String cooldownGroup();
    int ticks();
    void cooldownGroup(String cooldownGroup);
    void ticks(int ticks);
}
