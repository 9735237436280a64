/*
 * Packet view exposing the selected advancements tab key, readable and replaceable.
 */
package beer.devs.nativepackets.api;

public interface SelectAdvancementsTabPacketView extends PacketView {
    String tabKey();
    void tabKey(String value);
}
