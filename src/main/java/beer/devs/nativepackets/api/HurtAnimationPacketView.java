/*
 * Reads and replaces the hurt entity's id and the yaw of the hurt animation.
 */
package beer.devs.nativepackets.api;

public interface HurtAnimationPacketView extends PacketView {

    int entityId();

    float yaw();

    void entityId(int entityId);

    void yaw(float yaw);
}
