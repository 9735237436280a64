/*
 * Read-only view of game rules as parallel key and value lookups by index.
 */
package beer.devs.nativepackets.api;

public interface SetGameRulesPacketView extends PacketView {
    int ruleCount();
    String ruleKey(int index);
    String ruleValue(int index);
}
