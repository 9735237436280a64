package beer.devs.nativepackets.api;

public interface TeleportEntityPacketView extends PacketView {
    int entityId();

    double x();

    double y();

    double z();

    float yaw();

    float pitch();

    boolean onGround();

    /**
     * Returns an absolute-position snapshot.
     *
     * <p>The teleport ID is {@code -1} and the velocity is zero.</p>
     */
    default PlayerPositionChange change() {
        // Each call builds a new record from the current getters, so the snapshot reflects any
        // earlier position changes.
        return new PlayerPositionChange(-1, x(), y(), z(), 0.0D, 0.0D, 0.0D, yaw(), pitch(), 0);
    }

    void position(double x, double y, double z);
}
