/*
 * View of title fade-in, stay and fade-out durations in ticks, each replaceable.
 */
package beer.devs.nativepackets.api;

public interface TitleTimingPacketView extends PacketView {
    int fadeInTicks();

    int stayTicks();

    int fadeOutTicks();

    void fadeInTicks(int ticks);

    void stayTicks(int ticks);

    void fadeOutTicks(int ticks);
}
