/*
 * Reads game rules by index as key/value strings and replaces the whole rule set as one
 * NativeValue.
 */
package beer.devs.nativepackets.api;

public interface GameRuleValuesPacketView extends PacketView {

    int ruleCount();

    String ruleKey(int index);

    String ruleValue(int index);

    NativeValue values();

    void values(NativeValue values);
}
