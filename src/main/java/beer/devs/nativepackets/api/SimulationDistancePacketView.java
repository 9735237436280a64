/*
 * View of a single simulation distance value, readable and replaceable.
 */
package beer.devs.nativepackets.api;

public interface SimulationDistancePacketView extends PacketView {
    int distance();

    void distance(int value);
}
