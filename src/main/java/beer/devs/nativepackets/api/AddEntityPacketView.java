package beer.devs.nativepackets.api;

import java.util.UUID;

/**
 * Spawns an entity.
 */
public interface AddEntityPacketView extends PacketView {
    /**
     * Returns the encoded entity network id.
     *
     * @return the entity id
     */
    int entityId();

    /**
     * Returns the entity UUID.
     *
     * @return the entity UUID
     */
    UUID entityUuid();

    /**
     * Returns the entity-type registry value.
     *
     * @return the entity type
     */
    NativeValue entityType();

    /**
     * Returns the x position.
     *
     * @return the x position
     */
    double x();

    /**
     * Returns the y position.
     *
     * @return the y position
     */
    double y();

    /**
     * Returns the z position.
     *
     * @return the z position
     */
    double z();

    /**
     * Returns the encoded pitch.
     *
     * @return recorded pitch in degrees
     */
    float pitch();

    /**
     * Returns the encoded yaw.
     *
     * @return the yaw
     */
    float yaw();

    /**
     * Returns the encoded head yaw.
     *
     * @return recorded head yaw in degrees
     */
    float headYaw();

    /**
     * Returns entity-specific object data.
     *
     * @return the object data
     */
    int data();

    /**
     * Returns the x velocity.
     *
     * @return the x velocity
     */
    double velocityX();

    /**
     * Returns the y velocity.
     *
     * @return the y velocity
     */
    double velocityY();

    /**
     * Returns the z velocity.
     *
     * @return the z velocity
     */
    double velocityZ();

    /**
     * Sets the encoded entity network id.
     *
     * @param entityId the replacement entity id
     */
    void entityId(int entityId);

    /**
     * Sets the encoded entity position.
     *
     * @param x the x position
     * @param y the y position
     * @param z the z position
     */
    void position(double x, double y, double z);

    /**
     * Sets the encoded entity rotations.
     *
     * @param pitch recorded pitch in degrees
     * @param yaw the yaw
     * @param headYaw recorded head yaw in degrees
     */
    void rotation(float pitch, float yaw, float headYaw);

    /**
     * Sets entity-specific object data.
     *
     * @param data the object data
     */
    void data(int data);

    /**
     * Sets the encoded entity velocity.
     *
     * @param x the x velocity
     * @param y the y velocity
     * @param z the z velocity
     */
    void velocity(double x, double y, double z);
}
