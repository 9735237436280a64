/*
 * View of a sound attached to an entity: sound, source, entity id, volume, pitch and seed, each
 * with a matching setter.
 */
package beer.devs.nativepackets.api;

public interface SoundEntityPacketView extends PacketView {
    NativeSound sound();
    NativeSoundSource source();
    int entityId();
    float volume();
    float pitch();
    long seed();
    void sound(NativeSound value);
    void source(NativeSoundSource value);
    void entityId(int value);
    void volume(float value);
    void pitch(float value);
    void seed(long value);
}
