/*
 * Reads and replaces health, food and saturation, each through its own setter.
 */
package beer.devs.nativepackets.api;

public interface HealthPacketView extends PacketView {

    float health();

    int food();

    float saturation();

    void health(float health);

    void food(int food);

    void saturation(float saturation);
}
