/*
 * View of a display objective packet with a writable slot and objective name.
 */
package beer.devs.nativepackets.api;

public interface DisplayObjectivePacketView extends PacketView {
    ScoreboardDisplaySlot slot();
    String objectiveName();

    void slot(ScoreboardDisplaySlot slot);
    void objectiveName(String objectiveName);
}
