package beer.devs.nativepackets.api;

public interface VehicleMovePacketView extends PacketView {
    double x();

    double y();

    double z();

    float yaw();

    float pitch();

    /** Returns whether the packet carries an onGround flag. */
    boolean hasOnGround();

    /**
     * Whether the flag is present is reported apart from its value, through hasOnGround.
     */
    boolean onGround();
}
