/*
 * View of game time, day time and the daylight-cycle flag, each with a setter.
 */
package beer.devs.nativepackets.api;

public interface TimePacketView extends PacketView {
    long gameTime();

    long dayTime();

    boolean daylightCycle();

    void gameTime(long value);

    void dayTime(long value);

    void daylightCycle(boolean value);
}
