/*
 * View of an experience orb packet whose id, position and value are all writable.
 */
package beer.devs.nativepackets.api;

public interface ExperienceOrbPacketView extends PacketView {
    int entityId();
    double x();
    double y();
    double z();
    int value();

    void entityId(int entityId);
    void position(double x, double y, double z);
    void value(int value);
}
