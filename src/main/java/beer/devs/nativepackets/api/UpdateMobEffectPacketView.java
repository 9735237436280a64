/*
 * View of a mob effect applied to an entity: effect, amplifier, duration in ticks and four display
 * flags, with a setter for every getter.
 */
package beer.devs.nativepackets.api;

public interface UpdateMobEffectPacketView extends PacketView {
    int entityId();
    NativeMobEffect effect();
    int amplifier();
    int durationTicks();
    boolean ambient();
    boolean visible();
    boolean showIcon();
    boolean blend();
    void entityId(int value);
    void effect(NativeMobEffect value);
    void amplifier(int value);
    void durationTicks(int value);
    void ambient(boolean value);
    void visible(boolean value);
    void showIcon(boolean value);
    void blend(boolean value);
}
