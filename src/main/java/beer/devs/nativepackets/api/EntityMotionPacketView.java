/*
 * View of an entity motion packet whose velocity is set as one triple.
 */
package beer.devs.nativepackets.api;

public interface EntityMotionPacketView extends PacketView {
    int entityId();
    double velocityX();
    double velocityY();
    double velocityZ();

    void entityId(int entityId);
    void velocity(double x, double y, double z);
}
