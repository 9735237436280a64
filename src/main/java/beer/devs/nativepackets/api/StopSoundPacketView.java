/*
 * View of a sound key and source to stop, both replaceable.
 */
package beer.devs.nativepackets.api;

public interface StopSoundPacketView extends PacketView {
    String soundKey();
    NativeSoundSource source();
    void soundKey(String value);
    void source(NativeSoundSource value);
}
