package beer.devs.nativepackets.api;

/**
 * Sends the encoded position of the client's current vehicle.
 */
public interface ClientboundVehicleMovePacketView extends PacketView {
    /**
     * Returns the encoded vehicle x position.
     *
     * @return the x position
     */
    double x();

    /**
     * Returns the encoded vehicle y position.
     *
     * @return the y position
     */
    double y();

    /**
     * Returns the encoded vehicle z position.
     *
     * @return the z position
     */
    double z();

    /**
     * Returns the encoded vehicle yaw.
     *
     * @return the yaw
     */
    float yaw();

    /**
     * Returns the encoded vehicle pitch.
     *
     * @return the pitch
     */
    float pitch();

    /**
     * Sets the encoded vehicle x position.
     *
     * @param x the x position
     */
    void x(double x);

    /**
     * Sets the encoded vehicle y position.
     *
     * @param y the y position
     */
    void y(double y);

    /**
     * Sets the encoded vehicle z position.
     *
     * @param z the z position
     */
    void z(double z);

    /**
     * Sets the encoded vehicle yaw.
     *
     * @param yaw the yaw
     */
    void yaw(float yaw);

    /**
     * Sets the encoded vehicle pitch.
     *
     * @param pitch the pitch
     */
    void pitch(float pitch);
}
