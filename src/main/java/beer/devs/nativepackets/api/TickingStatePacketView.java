/*
 * View of the tick rate and frozen flag, both replaceable.
 */
package beer.devs.nativepackets.api;

public interface TickingStatePacketView extends PacketView {
    float tickRate();

    boolean frozen();

    void tickRate(float value);

    void frozen(boolean value);
}
