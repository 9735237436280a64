/*
 * View of an entity position sync packet, covering position, movement, rotation and the ground
 * flag, each set as a group. By default hasMovement returns true and both positionPath methods
 * throw UnsupportedOperationException, so implementations for releases that carry position paths
 * must override them.
 */
package beer.devs.nativepackets.api;

public interface EntityPositionSyncPacketView extends PacketView {
    default boolean hasMovement() { return true; }

    default NativeValue positionPath() {
        throw new UnsupportedOperationException("Native position paths require 26.3+");
    }

    default void positionPath(NativeValue positionPath) {
        throw new UnsupportedOperationException("Native position paths require 26.3+");
    }

    int entityId();
    double x();
    double y();
    double z();
    double movementX();
    double movementY();
    double movementZ();
    float yaw();
    float pitch();
    boolean onGround();

    void entityId(int entityId);
    void position(double x, double y, double z);
    void movement(double x, double y, double z);
    void rotation(float yaw, float pitch);
    void onGround(boolean onGround);
}
