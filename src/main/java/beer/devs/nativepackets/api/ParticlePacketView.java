/*
 * View of a particle packet. Position and count are writable, and everything else is read-only.
 */
package beer.devs.nativepackets.api;

public interface ParticlePacketView extends PacketView {
    NativeValue particle();
    boolean overrideLimiter();
    boolean hasAlwaysShow();
    boolean alwaysShow();
    double x();
    double y();
    double z();
    float offsetX();
    float offsetY();
    float offsetZ();
    float maxSpeed();
    /**
     * By default each axis reports the single maxSpeed. Implementations with per-axis speeds
     * override these methods.
     */
    default float maxSpeedX() {
        return this.maxSpeed();
    }
    default float maxSpeedY() {
        return this.maxSpeed();
    }
    default float maxSpeedZ() {
        return this.maxSpeed();
    }
    /**
     * Defaults to 0 unless an implementation overrides it.
     */
    default int randomizationType() {
        return 0;
    }
    int count();
    void position(double x, double y, double z);
    void count(int count);
}
