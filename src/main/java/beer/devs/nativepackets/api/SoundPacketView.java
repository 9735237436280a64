/*
 * Positioned sound view: sound and category read as raw values, yet sound is set as a typed value,
 * and position changes in one call.
 */
package beer.devs.nativepackets.api;

public interface SoundPacketView extends PacketView {
    NativeValue sound();
    NativeValue category();
    double x();
    double y();
    double z();
    float volume();
    float pitch();
    long seed();
    void sound(NativeSound value);
    void position(double x, double y, double z);

    void volume(float value);
    void pitch(float value);

}
