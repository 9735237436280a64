/*
 * View of a single step count, readable and replaceable.
 */
package beer.devs.nativepackets.api;

public interface TickingStepPacketView extends PacketView {
    int steps();

    void steps(int value);
}
