/*
 * Read-write view of a scoreboard objective packet. Each property (name, action, display name,
 * render type and number format) has a getter and a setter of the same name.
 */
package beer.devs.nativepackets.api;

public interface ObjectivePacketView extends PacketView {
    String objectiveName();
    ScoreboardObjectiveAction action();
    NativeText displayName();
    ScoreboardRenderType renderType();
    NativeNumberFormat numberFormat();
    void objectiveName(String objectiveName);
    void action(ScoreboardObjectiveAction action);
    void displayName(NativeText displayName);
    void renderType(ScoreboardRenderType renderType);
    void numberFormat(NativeNumberFormat numberFormat);
}
